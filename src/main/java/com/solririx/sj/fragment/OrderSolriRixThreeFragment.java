/*
 * Shows one user's orders of deal type "1" in a paged list, with pull-to-refresh and load-more on
 * scroll. initView parses the stored user and sends the first page-1 request.
 * RequestVolleyGetDealAllList sends a signed POST, and on success replaces or extends loadData,
 * rebuilds the adapter with type "1" and scrolls back to mPosition. onScroll tracks whether the
 * list end is visible, and onScrollStateChanged uses curr_page and total_page to fetch the next
 * page. A tapped row opens OrderDetailsActivity with its OrderInfo under ORDER_DELETE.
 */
package com.solririx.sj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.activity.MainActivity;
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

public class OrderSolriRixThreeFragment extends Fragment implements AbsListView.OnScrollListener {

    private static final String TAG = OrderSolriRixThreeFragment.class.getSimpleName();
    /**
     * Extra key for the OrderInfo handed to OrderDetailsActivity.
     */
    public static final String ORDER_DELETE = "order_delete";

    private ListView mListOrder;
    /**
     * Backing rows for the adapter; replaced on refresh and appended to on load-more, so a row's
     * list position is its index here.
     */
    private List<OrderInfo> loadData = new ArrayList<OrderInfo>();
    private OrederSolriRixAdapter mAdapter;
    private RequestQueue mRequestQueue;

    private  UserInfo sUserInfo;
    private int total_page;
    /**
     * Taken from the server on each success; load-more advances it before the reply and the error
     * handler winds it back.
     */
    private int curr_page;
    /**
     * Row restored after each successful load: 0 after a refresh, otherwise the first visible row
     * saved before a load-more.
     */
    private int mPosition;
    /**
     * Page sent for the first load and for refreshes; load-more passes its page number directly
     * and does not update this field.
     */
    private String page="1";

    private LinearLayout mLinNoOrder;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mFooterLoading;
    private LinearLayout mFooterNoMoreData;
    /**
     * True while the last row, footer included, is visible; set in onScroll and read in
     * onScrollStateChanged.
     */
    private boolean isScrollToEnd;
    private LinearLayout lin_back;
    private TextView TvGo;
    private ImageView ImgGoIcon;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_speed_jumps, container, false);

        initView(view);

        mListOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The footer is registered as non-selectable, so the position maps straight into
                // loadData.
                OrderInfo orderInfo = loadData.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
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
        // The footer holds both the loading row and the no-more-data row, which the helpers below
        // switch between.
        View footer = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);

        mFooterLoading = (LinearLayout) footer.findViewById(R.id.footer_loading);
        mFooterNoMoreData =(LinearLayout)footer.findViewById(R.id.footer_no_more_data);

        // false makes the footer non-selectable as a list item.
        mListOrder.addFooterView(footer, null, false);
    }

    private void initView(View mView) {
        // Starts each new view at page 1 at the top of the list.
        mPosition=0;
        page = "1";
        mListOrder = (ListView) mView.findViewById(R.id.list_order_solririx);
        mLinNoOrder = (LinearLayout) mView.findViewById(R.id.item_no_order);
        lin_back = (LinearLayout) mView.findViewById(R.id.lin_back);

        mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());


        TvGo = (TextView) mView.findViewById(R.id.tv_go);
        ImgGoIcon = (ImageView) mView.findViewById(R.id.img_go_icon);


        //获取用户信息
        String user_info = Utils.getInfo(getActivity().getApplicationContext());
        sUserInfo = ParseTool.parseUserInfoInfo(user_info);

        //根据用户ID和订单状态获取相应的交易信息
        RequestVolleyGetDealAllList(sUserInfo.getUser_id(), "1", page, 0);

        TvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                intent.putExtra("indicator", 0);
                startActivity(intent);
                // Finishes the current activity after starting MainActivity with indicator 0, so
                // Back does not lead to it.
                getActivity().finish();
            }
        });

        //下拉刷新数据
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 with flag 0 replaces the rows rather than adding to them, and mPosition 0
                // scrolls to the top.
                page="1";
                mPosition =0;
                RequestVolleyGetDealAllList(sUserInfo.getUser_id(), "1", page, 0);

            }
        });
        mListOrder.setOnScrollListener(this);
    }


    //根据用户ID和订单状态获取相应的交易信息
    private void RequestVolleyGetDealAllList(final String u, final String deal_type, final String page,final int flag) {
        // Inside this method, page means the parameter, not the field of the same name; the
        // callbacks and getParams capture the parameter.
        String url = Constant.SERVER_ADDRESS + Constant.DEAL_LIST;
        //请求Orders列表
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that comes after the fragment is detached is dropped before any view is
                // touched.
                if (getActivity() == null) return;
                Log.i(TAG, response);
                swipeRefreshLayout.setRefreshing(false);
                //解析返回json数据
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();

                // Any code other than "200" only shows the server message; the rows stay as they
                // were.
                if (resCode.equals("200")) {
                    //解析order_speedjump数据
                    OrderSolriRix orderSolriRix = ParseTool.parseOrderResponse(resData);
                    //判断订匹订单状态信息是否存在
                    if (!orderSolriRix.getTotal().equals("0")) {
                        // A total of "0" skips this block, so earlier rows and paging values
                        // remain.
                        List<OrderInfo> nowdata = orderSolriRix.getList();

                        if (flag == 0) {
                            loadData = nowdata;
                        } else if (flag == 1) {
                            loadData.addAll(nowdata);
                        }
                        curr_page = Integer.parseInt(orderSolriRix.getCurr_page());
                        total_page = Integer.parseInt(orderSolriRix.getTotal_page());

                        // The adapter is rebuilt over the full list each time, so setSelection
                        // restores the user's place after an append.
                        mAdapter = new OrederSolriRixAdapter(getActivity(), loadData,"1");
                        mListOrder.setAdapter(mAdapter);
                        mListOrder.setSelection(mPosition);//mPosition为用户最后停留位置，作用是：数据更新后仍显示用户刷新之前的位置
                        lin_back.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                swipeRefreshLayout.setRefreshing(false);
                hideFooterView();
                // Undoes the early page advance made by load-more: a failed request for "4" sets
                // curr_page back to 3, so the next scroll retries page 4.
                if (flag == 1) curr_page = Integer.parseInt(page) - 1;
                if (getActivity() != null) Toast.makeText(getActivity(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                String paramString = "";
                // Keys come out sorted, as deal_type, page, u, so the hashed text does not depend
                // on the order of the puts below.
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("u", u);
                params.put("page",page);
                params.put("deal_type", deal_type);

                for (Object key : params.keySet()) {
                    paramString += key + "=" + params.get(key) + "&";
                }
                // The hash covers the joined pairs plus the shared constant; sign is added only
                // afterwards, so it is not hashed itself.
                String sign = Utils.getMD5(paramString + Constant.COMMON_CONVENTION);

                params.put("sign", sign);
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has come to rest at the end of the list.
        if (isScrollToEnd && scrollState == SCROLL_STATE_IDLE) {
            int nextpage = curr_page + 1;
            // Saved so that, after the append, the rebuilt adapter reopens at the same rows.
            mPosition = mListOrder.getFirstVisiblePosition();
            // Example: with curr_page 1 and total_page 1, nextpage 2 exceeds the total, so the
            // no-more-data footer is shown and nothing is sent.
            if (nextpage <= total_page) {
                showLoadingMoreView();
                RequestVolleyGetDealAllList(sUserInfo.getUser_id(), "1", ""+nextpage,1);
                // Advanced before the reply so a repeated idle event does not request the same
                // page twice; the error handler undoes it.
                curr_page = nextpage;

            } else {
                showNoMoreDataView();
            }
        } else if (!isScrollToEnd && scrollState == SCROLL_STATE_IDLE ){
            // Scrolling back away from the end hides whichever footer row was showing.
            hideFooterView();
        }

    }

    //显示加载更多的脚布局
    private void showLoadingMoreView(){
        mFooterLoading.setVisibility(View.VISIBLE);
        mFooterNoMoreData.setVisibility(View.GONE);
    }
    //显示为没有更多数据的脚布局
    private void showNoMoreDataView(){
        mFooterLoading.setVisibility(View.GONE);
        mFooterNoMoreData.setVisibility(View.VISIBLE);
    }

    //隐藏脚布局
    private void hideFooterView(){
        mFooterLoading.setVisibility(View.GONE);
        mFooterNoMoreData.setVisibility(View.GONE);
    }

    //Interface method of ScrollListener
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // totalItemCount includes the footer, so reaching the footer counts as the end.
        isScrollToEnd  = (firstVisibleItem +visibleItemCount== totalItemCount);
        // Pull-to-refresh is allowed only with the first row visible, so drags in mid-list scroll
        // the list instead.
        if (firstVisibleItem == 0) {
            swipeRefreshLayout.setEnabled(true);
        } else {
            swipeRefreshLayout.setEnabled(false);
        }
    }
}
