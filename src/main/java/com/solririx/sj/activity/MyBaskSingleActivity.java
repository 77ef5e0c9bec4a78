/*
 * Shows the user's own posts in a ListView and loads further pages as the user scrolls to the
 * bottom. initView sends the first signed request for page 1 with flag 0, which clears mList;
 * later pages use flag 1 and append. onScroll records whether the last row is visible. When
 * scrolling stops there, onScrollStateChanged either requests curr_page + 1 or shows the no-more
 * footer. isLoading is set before each scroll-triggered request and cleared in both response
 * callbacks, so those loads do not overlap. A button opens OrderSpeedActivity when the user is
 * logged in and shows a login prompt otherwise.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.adapter.MineSingleAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.ResponseDataMineSingle;
import com.solririx.sj.model.SingleMineInfo;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MyBaskSingleActivity extends BaseActivity implements AbsListView.OnScrollListener{
    private static final String TAG = MyBaskSingleActivity.class.getSimpleName();
    private ListView listView;
    private RequestQueue mRequestQueue;
    private String page="1";
    /**
     * Items accumulated across all loaded pages; the adapter is rebuilt over this whole list after
     * each response.
     */
    private List<SingleMineInfo> mList=new ArrayList<>();
    private RelativeLayout Rl_nocomment;
    /**
     * First visible row, saved when a next page is requested and restored after the adapter is
     * replaced, so the list does not jump to the top.
     */
    private int mPosition;
    /**
     * Paging state from the last successful response. Both start at 0, and the server's strings
     * must be numeric or parseInt throws.
     */
    private int curr_page;
    private int total_page;
    private int total;
    /**
     * Set by onScroll when the last row, counting the footer, is on screen.
     */
    private boolean isScrollToEnd;
    private boolean isLoading;
    private LinearLayout mFooterLoading;
    private LinearLayout mFooterNoMoreData;
    private LinearLayout mLinNoOrder;
    private LinearLayout iback;
    private TextView TvNowShai;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bask_single);
        setToolbar();
        initView();
    }
    private void setToolbar() {
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void initView() {
        mPosition=0;
        listView= (ListView) findViewById(R.id.list_my_single);
        View footer=getLayoutInflater().inflate(R.layout.load_more,null);
        mFooterLoading=(LinearLayout) footer.findViewById(R.id.footer_loading);
        mFooterNoMoreData=(LinearLayout) footer.findViewById(R.id.footer_no_more_data);
        // The footer is added before any adapter is set and is not selectable. It holds both the
        // loading row and the no-more-data row, which the helpers below switch.
        listView.addFooterView(footer, null, false);
        listView.setOnScrollListener(this);
        Rl_nocomment= (RelativeLayout) findViewById(R.id.rl_nocomment);
        TvNowShai= (TextView) findViewById(R.id.tv_now_shaidan);
        mRequestQueue =Volley.newRequestQueue(getApplicationContext());
        UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
        // First load asks for page "1" with flag 0 so the list is reset; isLoading is not set for
        // this call.
        RequestVolleyMySingle(userinfo.getUser_id(), page,0);
        TvNowShai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("hz","444");
                // Only a login state of 1 opens OrderSpeedActivity, with indicator_order set to 2.
                if (Utils.getUserIsLogin(MyBaskSingleActivity.this) == 1) {
                    Intent intent= new Intent();
                    intent.setClass(MyBaskSingleActivity.this,OrderSpeedActivity.class);
                    intent.putExtra("indicator_order",2);
                    startActivity(intent);
                }else{
                    DialogTool.dialog(MyBaskSingleActivity.this, "请您先登录！");
                }
            }
        });
    }
    private ResponseDataMineSingle parseResponse(String _data) {
        return new Gson().fromJson(_data, ResponseDataMineSingle.class);
    }

    /**
     * Replaces the adapter with a new one over the whole list; with flag 1 the saved position is
     * restored. The no-content view is hidden once any item exists and is not shown again here.
     */
    private void filldataSingle(List<SingleMineInfo> list, int flag){
        MineSingleAdapter mineSingleAdapter=new MineSingleAdapter(MyBaskSingleActivity.this,list);
        listView.setAdapter(mineSingleAdapter);
        if(flag==1){
            listView.setSelection(mPosition);
        }
        if(list!=null&&list.size()>0){
            Rl_nocomment.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * flag 0 empties mList before adding the page, and flag 1 appends. A code other than "200"
     * shows the server message and leaves the list and page counters unchanged; a network error
     * also hides the footer.
     */
    private void RequestVolleyMySingle(final String u, final String page, final int flag) {
        String url = Constant.SERVER_ADDRESS + Constant.MY_SHAIDAN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        isLoading = false;
                        Log.i(TAG, s);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();
                        if (resCode.equals("200")) {
                            if(flag==0){
                                mList.clear();
                            }
                            ResponseDataMineSingle responseDataMineSingle=parseResponse(resData);
                            List<SingleMineInfo> list=responseDataMineSingle.getList();
                            mList.addAll(list);
                            curr_page=Integer.parseInt(responseDataMineSingle.getCurr_page());
                            total_page=Integer.parseInt(responseDataMineSingle.getTotal_page());
                            filldataSingle(mList,flag);
                        } else {
                            Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        isLoading = false;
                        hideFooterView();
                        Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Keys sort as page, then u, so page 2 for user "42" hashes "page=2&u=42&" plus
                // the shared suffix.
                String s = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("page", page);
                // sign = MD5 of the sorted key=value& pairs plus the shared suffix
                Set keys = parms.keySet();
                for (Object key : keys) {
                    s += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(s + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when scrolling has stopped at the end and no page request is in flight;
        // stopping anywhere else hides the footer.
        if (isScrollToEnd && scrollState == SCROLL_STATE_IDLE && !isLoading) {
            // Example: with curr_page 2 and total_page 3, page "3" is requested with flag 1. Once
            // curr_page reaches 3, nextPage 4 exceeds total_page and the no-more footer appears
            // instead.
            int nextPage = curr_page + 1 ;
            mPosition= listView.getFirstVisiblePosition();

            if(nextPage<=total_page){
                showLoadingMoreView();
                UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
                isLoading = true;
                RequestVolleyMySingle(userinfo.getUser_id(), nextPage+"" , 1);
            }else{
                showNoMoreDataView();
            }
        }else if (!isScrollToEnd && scrollState == SCROLL_STATE_IDLE) {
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
    private void hideFooterView(){
        mFooterLoading.setVisibility(View.GONE);
        mFooterNoMoreData.setVisibility(View.GONE);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer. With 10 items plus the footer (11 rows), a first
        // visible row of 5 and 6 visible rows sum to 11, so the end counts as reached.
        isScrollToEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
