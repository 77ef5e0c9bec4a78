/*
 * Paged exchange-record list that loads more as the user scrolls. initView builds the adapter over
 * an empty list and adds a footer with loading and no-more-data views. If the user is logged in,
 * it then requests page "1" with flag 0. onScroll records whether the last row is visible. When
 * scrolling settles there, onScrollStateChanged asks for the next page with flag 1 or shows the
 * no-more-data footer. The response listener stores the server's current and total pages, then
 * replaces the list (flag 0) or appends to it and restores the saved scroll position (flag 1).
 * These steps share curr_page, total_page, mPosition and isScrollToEnd.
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
import com.solririx.sj.R;
import com.solririx.sj.adapter.ExchangeRecordAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ExchangeInfo;
import com.solririx.sj.model.ExchangeRecordDetail;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExchangeRecordActivity extends BaseActivity implements AbsListView.OnScrollListener{
    private LinearLayout LinExchange;
    private RequestQueue mRequestQueue;
    private ListView mListview;
    private ExchangeRecordAdapter exchangeAdapter;
    /**
     * Each response replaces this list, and after the first request the adapter is fed through
     * setData or addData.
     */
    private List<ExchangeInfo> exchangeList=new ArrayList<>();
    private String page = "1";
    private TextView TvNoShai;
    private RelativeLayout Rl_nocomment;
    private UserInfo userinfo;
    /**
     * Filled from server responses. Both stay 0 until the first response, so settling at the
     * bottom before then gives nextPage 1 > 0 and shows the no-more-data footer.
     */
    private int curr_page, total, total_page;
    /**
     * First visible row, saved before a next-page request and restored after the new rows are
     * appended.
     */
    private int mPosition;
    private LinearLayout mFooterNoMoreData, mFooterLoading;
    /**
     * Set by onScroll and read when scrolling settles.
     */
    private boolean isScrollToEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        initView();
    }

    private void initView() {
        mPosition = 0;
        exchangeAdapter = new ExchangeRecordAdapter(this, exchangeList);
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        LinExchange= (LinearLayout)findViewById(R.id.lin_back_arrow);
        mListview= (ListView)findViewById(R.id.list_exchange);
        Rl_nocomment= (RelativeLayout)findViewById(R.id.rl_nocomment);
        TvNoShai= (TextView)findViewById(R.id.tv_now_shaidan);
        View footer = getLayoutInflater().inflate(R.layout.load_more, null);
        mFooterLoading = (LinearLayout) footer.findViewById(R.id.footer_loading);
        mFooterNoMoreData = (LinearLayout) footer.findViewById(R.id.footer_no_more_data);
        // The footer is added before setAdapter, which older ListView versions require. The false
        // flag makes the footer row unselectable.
        mListview.addFooterView(footer, null, false);
        mListview.setOnScrollListener(this);
        mListview.setAdapter(exchangeAdapter);
        TvNoShai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExchangeRecordActivity.this, MineIntegralActivity.class));
            }
        });
        LinExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The first load runs only for a logged-in user; otherwise the list stays empty.
        if(Utils.getUserIsLogin(this) ==1){

            userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
            RequestVolleyExchangeList(userinfo.getUser_id(),page,0);

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Acts only when scrolling goes idle, so there is one request per settled scroll rather
        // than one per scroll frame.
        if (isScrollToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int nextPage = curr_page + 1;

            mPosition = mListview.getFirstVisiblePosition();
                // For example, with curr_page 2 and total_page 3, page "3" is requested and
                // curr_page is set to 3 at once. The next settle gives 4 > 3 and shows the
                // no-more-data footer.
                if (nextPage <= total_page) {
                    //显示正在加载更多的布局
                    showLoadingMoreView();
                    RequestVolleyExchangeList(userinfo.getUser_id(), nextPage+ "",1);
                    // Advanced before the response arrives, then overwritten with the server's
                    // curr_page when it does.
                    curr_page = nextPage;
                } else {

                    //显示已经没有数据的提示
                    showNoMoreDataView();
                }

        } else if (!isScrollToEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //不是滑动到底部并且处于空闲状态时，需要隐藏底部布局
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


        // totalItemCount includes the footer, so this becomes true once the footer row comes into
        // view.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            isScrollToEnd = true;

        } else {
            isScrollToEnd = false;

        }
    }
    private void RequestVolleyExchangeList(final String u, final String page,final int flag) {//兑换记录
        String url = Constant.SERVER_ADDRESS + Constant.EXCHANGE_RECORD;
        Log.i("jz",url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("jz",response);

                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();
                if (resCode.equals("200")) {
                    Log.i("jz",resData);

                    ExchangeRecordDetail mExchangeRecordDetail=ParseTool.parseExchangeRecord(resData);

                    exchangeList=mExchangeRecordDetail.getList();
                    // Page counts arrive as strings and are parsed. The server's curr_page
                    // replaces the value set when the request was sent.
                    total_page=Integer.parseInt(mExchangeRecordDetail.getTotal_page());
                    curr_page=Integer.parseInt(mExchangeRecordDetail.getCurr_page());
                    // This code only ever hides the empty-state view.
                    if(exchangeList!=null&&exchangeList.size()>0){
                        Rl_nocomment.setVisibility(View.GONE);
                    }
                    // Flag 0 is the first load and replaces the rows. Flag 1 appends a later page
                    // and jumps back to the saved row.
                    if (flag==0) {
                        exchangeAdapter.setData(exchangeList);
                    }else {
                        exchangeAdapter.addData(exchangeList);
                        mListview.setSelection(mPosition);
                    }

                } else {
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the footer is hidden before the toast.
                hideFooterView();
                Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Sorted keys put "page" before "u", so the hashed text looks like "page=2&u=7&"
                // followed by the shared constant. The sign is added afterwards.
                String query = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                //用户编号
                parms.put("u",u);
                //page
                parms.put("page",page);

                //组装sign
                for (Object key : parms.keySet()) {
                    query += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(query + Constant.COMMON_CONVENTION);
                //组装同意参数
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
}
