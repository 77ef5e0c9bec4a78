/*
 * Lists the user's deals of type "2", with pull-to-refresh and paging that loads more when the
 * list comes to rest at its end. initView requests page "1" with flag 0, which replaces the data;
 * onScrollStateChanged requests the next page with flag 1, which appends, while curr_page is below
 * total_page, and otherwise shows the "no more data" footer. Each successful reply rebuilds the
 * adapter over loadData and scrolls back to the remembered position mPosition. onScroll tracks
 * whether the last row is visible and allows the swipe refresh only at the top. Tapping a row
 * opens OrderDetailsActivity with that row's OrderInfo.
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

public class OrderSolriRixFourFragment extends Fragment implements AbsListView.OnScrollListener{

    private static final String TAG = OrderSolriRixFourFragment.class.getSimpleName();

    private RequestQueue mRequestQueue;

    private ListView mListOrder;

    private TextView TvGo;

    private LinearLayout mLinNoOrder;

    private ImageView ImgGoIcon;

    private LinearLayout lin_back;

    private UserInfo sUserInfo;

    private OrederSolriRixAdapter mAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced by the parsed list on flag 0 and extended on flag 1; row clicks index straight into
     * it.
     */
    private List<OrderInfo> loadData = new ArrayList<OrderInfo>();

    private String page="1";

    //定义FooterView加载布局
    private LinearLayout mFooterLoading;

    //定义FooterView中加载完毕布局
    private LinearLayout mFooterNoMoreData;

    //标记是否为第一次加载数据
    private boolean isDefaultLoading = true;

    /**
     * Set by onScroll and read by onScrollStateChanged to decide whether a resting list should
     * page.
     */
    private boolean isScrollToEnd;

    /**
     * curr_page is advanced as soon as a next-page request is sent and moved back if it fails;
     * total_page comes from the last successful reply.
     */
    private int curr_page, total_page;

    /**
     * First visible row saved before a next-page load and restored after the adapter is rebuilt,
     * because a new adapter starts at the top.
     */
    private int mPosition;

    /**
     * Bundle key under which the clicked OrderInfo is passed to OrderDetailsActivity.
     */
    public static final String ORDER_DELETE="order_delete";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_speed_jumps, container, false);
        initView(view);
        mListOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions line up with loadData because the list has no header and the footer is
                // added as not selectable, so it never reaches this handler.
                OrderInfo orderInfo=loadData.get(position);

                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable(ORDER_DELETE,orderInfo);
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

        // onActivityCreated runs after onCreateView, so the footer is attached after initView has
        // already sent the first request.
        View loadMoreView = getActivity().getLayoutInflater().inflate(R.layout.load_more, null);
        //初始化FooterView
        mFooterLoading = (LinearLayout) loadMoreView.findViewById(R.id.footer_loading);//加载中布局
        mFooterNoMoreData = (LinearLayout) loadMoreView.findViewById(R.id.footer_no_more_data);//没有更多数据布局
        //添加FooterView
        mListOrder.addFooterView(loadMoreView, null, false);
    }

    private void initView(View view) {

        // Both are reset so each newly built view starts from page one at the top.
        mPosition=0;
        page="1";

        mListOrder = (ListView) view.findViewById(R.id.list_order_solririx);

        mLinNoOrder = (LinearLayout) view.findViewById(R.id.item_no_order);

        lin_back = (LinearLayout) view.findViewById(R.id.lin_back);

        // The queue holds the application context, not the activity.
        mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        TvGo = (TextView) view.findViewById(R.id.tv_go);

        ImgGoIcon = (ImageView) view.findViewById(R.id.img_go_icon);

        String userInfo= Utils.getInfo(getActivity().getApplicationContext());

        sUserInfo = ParseTool.parseUserInfoInfo(userInfo);

        // Flag 0 means the reply replaces loadData instead of appending to it.
        RequestVolleyGetDealAllList(sUserInfo.getUser_id(),"2",page,0);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops back to page "1" and position 0, so the reply replaces the whole
                // list and the list shows it from the top.
                page="1";
                mPosition=0;
                RequestVolleyGetDealAllList(sUserInfo.getUser_id(),"2",page,0);
            }
        });

        TvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                // Opens MainActivity on its first tab and closes this activity, so back does not
                // return here.
                intent.putExtra("indicator",0);
                startActivity(intent);
                getActivity().finish();
            }
        });

        mListOrder.setOnScrollListener(this);

        TvGo.setText(getResources().getString(R.string.text_go_two));
        ImgGoIcon.setVisibility(View.GONE);

    }



    /**
     * flag 0 replaces the data (first load or refresh) and flag 1 appends a further page; page is
     * the page number as a string.
     */
    private void RequestVolleyGetDealAllList(final String u, final String deal_type, final String page, final int flag) {
        String url = Constant.SERVER_ADDRESS + Constant.DEAL_LIST;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (getActivity() == null) return;
                        Log.i(TAG,s);
                        // The refresh spinner is stopped on every reply, successful or not.
                        swipeRefreshLayout.setRefreshing(false);
                        ResponseDataMessage resDataMsg= ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData=resDataMsg.getData();

                        if(resCode.equals("200")){

                            OrderSolriRix orderSolriRix=ParseTool.parseOrderResponse(resData);
                            // A total of "0" leaves the list, the pages and lin_back untouched;
                            // lin_back is hidden only once some deals have arrived.
                            if (!orderSolriRix.getTotal().equals("0")){

                                List<OrderInfo> list = orderSolriRix.getList();

                                if(flag == 0) {
                                    // The field now refers to the parsed list itself, so later
                                    // flag 1 replies append into it.
                                    loadData = list;
                                }else if(flag ==1){
                                    loadData.addAll(list);
                                }
                                curr_page = Integer.parseInt(orderSolriRix.getCurr_page());
                                total_page = Integer.parseInt(orderSolriRix.getTotal_page());
                                mAdapter = new OrederSolriRixAdapter(getActivity(), loadData, "2");
                                mListOrder.setAdapter(mAdapter);
                                // Restores the row saved before paging; after a first load or
                                // refresh mPosition is 0.
                                mListOrder.setSelection(mPosition);

                                lin_back.setVisibility(View.GONE);

                            }


                        }else{
                            Toast.makeText(getActivity().getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                swipeRefreshLayout.setRefreshing(false);
                hideFooterView();
                // Rolls back the page advanced in onScrollStateChanged. Example: curr_page 2,
                // request for page "3", curr_page set to 3; on failure it returns to 2, so the
                // next scroll to the end asks for page 3 again.
                if (flag == 1) curr_page = Integer.parseInt(page) - 1;
                if (getActivity() != null) Toast.makeText(getActivity(), "连接错误!请重试", Toast.LENGTH_SHORT).show();


            }
        }){

            @Override
            public Map<String, String> getParams() {

                String firstStr = "";
                Map<String,String> parms=new TreeMap<String,String>();
                parms.put("u", u);
                parms.put("page", page);
                parms.put("deal_type", deal_type);

                for (String k : parms.keySet()) {
                    firstStr += k + "=" + parms.get(k) + "&";
                }
                String md5str = firstStr
                        + Constant.COMMON_CONVENTION;

                String sign = Utils.getMD5(md5str);

                parms.put("sign", sign);
                return parms;
            }


        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Example: curr_page 2 and total_page 3 give i 3, so page "3" loads and curr_page becomes
        // 3; the next rest at the end gives i 4, which is above 3, so the "no more data" footer
        // shows.
        if(isScrollToEnd && scrollState == SCROLL_STATE_IDLE) {
            int i=curr_page;
            i++;
            //记录当前列表的位置
            mPosition = mListOrder.getFirstVisiblePosition();
            //只要当前页码小于总页码，就继续下拉加载
            if(i<=total_page) {

                showLoadingMoreView();
                RequestVolleyGetDealAllList(sUserInfo.getUser_id(),"2","" + i,1);
                // Set right after sending so a second rest at the end before the reply arrives
                // asks for the following page, not the same one again.
                curr_page = i;
            }else{
                //当超过已经加载的所有数据后就显示没有更多数据的页面
                showNoMoreDataView();
            }

        }else if(!isScrollToEnd && scrollState == SCROLL_STATE_IDLE){
            // Once the list rests away from the end, the footer's loading and "no more" views are
            // both hidden.
            hideFooterView();

        }

    }
    /**
     * 上拉加载显示加载更多视图
     */
    private void showLoadingMoreView() {
        //显示加载中的布局
        mFooterLoading.setVisibility(View.VISIBLE);
        //隐藏没有更多的布局
        mFooterNoMoreData.setVisibility(View.GONE);
    }

    /**
     * 上拉加载显示没有更多数据布局
     */
    private void showNoMoreDataView() {
        //隐藏加载中布局
        mFooterLoading.setVisibility(View.GONE);
        //显示没有更多数据布局
        mFooterNoMoreData.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部布局的具体实现
     */
    private void hideFooterView() {
        mFooterLoading.setVisibility(View.GONE);
        mFooterNoMoreData.setVisibility(View.GONE);
    }

    /**
     * totalItemCount includes the footer, so the end flag is true once the footer row is visible;
     * an empty list gives 0 + 0 == 0, which also counts as the end.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //设置滚动到最后一个条目标记为true时
        isScrollToEnd = firstVisibleItem + visibleItemCount == totalItemCount;
        // The swipe refresh is enabled only when the first row is at the top, so dragging down
        // inside the list scrolls it instead of starting a refresh.
        if (firstVisibleItem == 0) {
            // 检查索引是否为第一项,如果是,使swipe layout可用.
            swipeRefreshLayout.setEnabled(true);
        } else {
            // 如果不是就不可用.
            swipeRefreshLayout.setEnabled(false);
        }

    }
}
