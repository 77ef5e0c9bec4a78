/*
 * Shows the full list of entries from the SHAIDAN_LIST endpoint and loads more pages as the user
 * scrolls to the end. onCreate binds the adapter to mList and requests page "1". Each successful
 * reply adds the rows to mList, stores the current and total page, and pushes the list to the
 * adapter. onScroll asks for curr_page + 1 once the last row is visible. isLoading is shared by
 * the scroll handler and both listeners so that only one next-page request runs at a time. Tapping
 * a row opens the detail screen with that row's object.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.adapter.SinleAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.SingleInfo;
import com.solririx.sj.model.SingleSolriRix;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

//全部晒单
public class BaskListActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private final static String TAG = BaskListActivity.class.getSimpleName();
    private ListView listView;
    private SinleAdapter sinleAdapter;
    /**
     * Backing list shared with the adapter. It is changed only in the response listener, and the
     * item click handler reads it by position.
     */
    private List<SingleInfo> mList = new ArrayList<>();
    private RequestQueue mRequestQueue;
    /**
     * Both start at 1, so no further page is requested until a reply reports a larger total.
     */
    private int curr_page = 1, total_page = 1;
    /**
     * Set before a next-page request and cleared in both listeners, whether the request succeeded
     * or failed.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bask_list);
        findViewById(R.id.lin_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.list_bask);
        sinleAdapter = new SinleAdapter(this, mList);
        listView.setAdapter(sinleAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The whole SingleInfo object is put as a Serializable extra under "Single_id".
                bundle.putSerializable("Single_id", mList.get(position));
                startActivity(new Intent(BaskListActivity.this, BaskSingleDetailActivity.class).putExtras(bundle));
            }
        });
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        RequestVolleyShaidanList("1");
    }

    private void RequestVolleyShaidanList(final String page) {
        String url = Constant.SERVER_ADDRESS + Constant.SHAIDAN_LIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        isLoading = false;
                        Log.i(TAG, s);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        if (resDataMsg.getCode().equals("200")) {
                            SingleSolriRix singleSolriRix = ParseTool.parseSingleResponse(resDataMsg.getData());
                            // Page "1" replaces the list so that a reload does not duplicate rows;
                            // later pages append.
                            if (page.equals("1")) {
                                mList.clear();
                            }
                            mList.addAll(singleSolriRix.getList());
                            // Page numbers come back as strings, and a non-numeric value makes
                            // parseInt throw NumberFormatException.
                            curr_page = Integer.parseInt(singleSolriRix.getCurr_page());
                            total_page = Integer.parseInt(singleSolriRix.getTotal_page());
                            sinleAdapter.setmList(mList);
                        } else {
                            Toast.makeText(getApplicationContext(), resDataMsg.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        isLoading = false;
                        Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                String s = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("page", page);
                // A logged-in user (flag 1) sends their user id; anyone else sends "0".
                parms.put("u", Utils.getUserIsLogin(getApplicationContext()) == 1
                        ? ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext())).getUser_id() : "0");
                for (Object key : parms.keySet()) {
                    s += key + "=" + parms.get(key) + "&";
                }
                // Signed like the other requests: the alphabetical "page=..&u=..&" string plus the
                // shared constant, hashed with MD5.
                parms.put("sign", Utils.getMD5(s + Constant.COMMON_CONVENTION));
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    //滑到最后一条时加载下一页
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: ten rows are loaded, the first visible row is 5 and 5 rows are visible, so 5 +
        // 5 == 10. With curr_page 1, total_page 3 and no request in flight, page "2" is requested.
        // totalItemCount > 0 stops a request on the empty list before any data arrives.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount && curr_page < total_page && !isLoading) {
            isLoading = true;
            RequestVolleyShaidanList(String.valueOf(curr_page + 1));
        }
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
