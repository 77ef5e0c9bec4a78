/*
 * Shows a paged list of the user's orders fetched with deal_type "1", loading further pages when
 * the user scrolls to the bottom and stops. initView reads the stored user info and asks for page
 * 1. The Volley callback either replaces the adapter (page 1) or appends to loadData (later
 * pages), and records curr_page and total_page. onScroll tracks whether the last row is visible,
 * and onScrollStateChanged uses that flag when scrolling stops to request the next page or show
 * the "no more data" footer. Tapping a row opens OrderDetailsActivity with that row's OrderInfo.
 */
package com.solririx.sj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.activity.OrderDetailsActivity;
import com.solririx.sj.adapter.OrederSolriRixAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.OrderInfo;
import com.solririx.sj.model.OrderSolriRix;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 进行中 Fragment
 */

public class OrderSolriRixTwoFragment extends Fragment implements AbsListView.OnScrollListener  {
    private static final String TAG= OrderSolriRixTwoFragment.class.getSimpleName();

    /* 传递值 */
    public static final String ORDER_DELETE = "order_delete";

    private List<String> date = new ArrayList<>();

    private ListView mListOrder;
    private OrederSolriRixAdapter mAdapter;
    private LinearLayout mLinNoOrder;

    private List<OrderInfo> mOrderInfoList = new ArrayList<>();

    private RequestQueue mRequestQueue;

    /* 用户信息 */
    UserInfo sUserInfo;

    private LinearLayout lin_back;

    private LinearLayout mFooterNoMoreData;
    private LinearLayout mFooterLoading;

    /**
     * Paging state shared by the response callbacks and the scroll listener; curr_page is advanced
     * before a request completes and rolled back on failure.
     */
    private int curr_page;
    private int total_page;
    /**
     * Set on every onScroll call and read when the scroll state becomes idle.
     */
    private boolean isScrollToEnd;

    private boolean isDefaultLoading = true;

    private List<OrderInfo> loadData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_speed_jumps,container,false);
        initView(view);

        /* 进行中 设置点击事件 */
        mListOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into loadData. The footer is added
                // as non-selectable, so taps on it never reach this listener.
                OrderInfo orderInfo = loadData.get(position);
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable(ORDER_DELETE, orderInfo);
                intent.putExtras(bundle);
                intent.setClass(getContext(), OrderDetailsActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One footer holds both the loading row and the "no more data" row, which the show/hide
        // helpers toggle between.
        View footer = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        mFooterLoading = (LinearLayout)footer.findViewById(R.id.footer_loading);
        mFooterNoMoreData = (LinearLayout)footer.findViewById(R.id.footer_no_more_data);
        mListOrder.addFooterView(footer, null, false);
    }

    private void initView(View view) {
        mListOrder = (ListView) view.findViewById(R.id.list_order_solririx);
        mListOrder.setOnScrollListener(this);

        mLinNoOrder = (LinearLayout)view.findViewById(R.id.item_no_order);
        lin_back = (LinearLayout)view.findViewById(R.id.lin_back);

        /* Volley */
        mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        /*取得用户信息*/
        String info = Utils.getInfo(getActivity().getApplicationContext());
        sUserInfo = ParseTool.parseUserInfoInfo(info);

        // Initial request: page "1" builds a fresh adapter in the callback, which later pages rely
        // on.
        RequestVolleyGetDealAllList(sUserInfo.getUser_id(),"1","1");
    }

    private void RequestVolleyGetDealAllList(final String u,final String deal_type,final String page) {
        String url = Constant.SERVER_ADDRESS + Constant.DEAL_LIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The response can arrive after the fragment is detached, when getActivity() is
                // null and no view work is possible.
                if (getActivity() == null) return;
                Log.i(TAG,s);
                // The footer is hidden on every response, whatever its code.
                hideFooterView();

                ResponseDataMessage resDataMsg =ParseTool.parseResponse(s);
                String resCode= resDataMsg.getCode();
                String resMsg= resDataMsg.getMessage();
                String resData =resDataMsg.getData();
                if (resCode.equals("200")){

                    OrderSolriRix orderSolriRix = ParseTool.parseOrderResponse(resData);
                    // When the total is "0", nothing changes: the list keeps its previous contents
                    // and lin_back stays visible.
                    if (!orderSolriRix.getTotal().equals("0")){

                        curr_page = Integer.parseInt(orderSolriRix.getCurr_page());
                        total_page = Integer.parseInt(orderSolriRix.getTotal_page());
                        // Page "1" replaces the data and adapter; any other page appends to the
                        // existing loadData, so it assumes page 1 already succeeded.
                        if (page.equals("1")) {
                            loadData = orderSolriRix.getList();
                            mAdapter = new OrederSolriRixAdapter(getActivity(), loadData,"1");
                            mListOrder.setAdapter(mAdapter);
                        } else {
                            loadData.addAll(orderSolriRix.getList());
                            mAdapter.notifyDataSetChanged();
                        }

                        lin_back.setVisibility(View.GONE);
                    }

                }else{
                    Toast.makeText(getActivity().getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideFooterView();
                // Undoes the early advance in onScrollStateChanged: if page "3" fails, curr_page
                // goes back to 2, so the next idle stop at the bottom asks for page 3 again.
                curr_page = Integer.parseInt(page) - 1;
                if (getActivity() != null) Toast.makeText(getActivity(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getParams() {
                //添加数据
                String str = "";
                // TreeMap keeps keys sorted, so the signed string is always
                // "deal_type=1&page=2&u=<id>&" in that order. "sign" is added after the string is
                // built and is not part of it.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("deal_type", deal_type);
                parms.put("page", page);

                for (Object key : parms.keySet()) {
                    str += key + "=" + parms.get(key) + "&";
                }
                // 排序并签名
                String sign =Utils.getMD5(str + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);

                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A new page is only considered when the list rests with its last row, including the
        // footer, in view.
        if (isScrollToEnd && scrollState == SCROLL_STATE_IDLE) {
            // For example, curr_page 1 and total_page 3 gives nextPage 2, which is requested; when
            // curr_page equals total_page the footer shows "no more data" instead.
            int nextPage=curr_page+1;
            Log.e(TAG,"->"+nextPage);
            if (nextPage<=total_page) {
                showLoadingMoreView();
                RequestVolleyGetDealAllList(sUserInfo.getUser_id(),"1",String.valueOf(nextPage));
                Log.e(TAG,"->nextpage");
                // Advancing here, before the response, stops a second idle stop from requesting
                // the same page again.
                curr_page=nextPage;
            } else {
                showNoMoreDataView();
            }
        } else if (!isScrollToEnd && scrollState == SCROLL_STATE_IDLE) {
            // Scrolling away from the bottom clears any footer message.
            hideFooterView();
        }
    }

    private void showLoadingMoreView() {
        mFooterLoading.setVisibility(View.VISIBLE);
        mFooterNoMoreData.setVisibility(View.GONE);
    }

    private void showNoMoreDataView() {
        mFooterLoading.setVisibility(View.GONE);
        mFooterNoMoreData.setVisibility(View.VISIBLE);
    }

    private void hideFooterView() {
        mFooterLoading.setVisibility(View.GONE);
        mFooterNoMoreData.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The sum equals totalItemCount only when the last item, counted with the footer, is on
        // screen.
        isScrollToEnd = (firstVisibleItem + visibleItemCount) == totalItemCount;
    }
}
