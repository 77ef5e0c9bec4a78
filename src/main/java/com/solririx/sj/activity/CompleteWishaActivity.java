/*
 * Loads the finished-wish list from the server and shows it in a three-column grid. onCreate wires
 * the back button and then calls initView, which creates the Volley queue and posts one request
 * for page "1". The response listener unpacks the common code/message/data envelope, parses the
 * data string with Gson and hands the list to filldata, which builds the adapters and layout
 * manager. A non-200 code or a network error ends in a toast instead.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.adapter.CompleteWishAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.customview.HeaderAndFooterRecyclerViewAdapter;
import com.solririx.sj.model.PageWishWallThree;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.WishNew;
import com.solririx.sj.recyclerview.HeaderSpanSizeLookup;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CompleteWishaActivity extends BaseActivity {
    private LinearLayout iback;
    private RecyclerView completeRecy;
    private RequestQueue mRequestQueue;
    private CompleteWishAdapter completeWishAdapter;
    /**
     * Page number, sent as a string parameter. initView passes it once and nothing here changes
     * it, so only the first page is requested.
     */
    private String page = "1";
    private static final String TAG = CompleteWishaActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_wisha);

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

    /**
     * Set in filldata around the list adapter. The span lookup is given this same instance, so the
     * two must match.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    private void initView() {
        completeRecy = (RecyclerView) findViewById(R.id.recy_complete);
        // The application context keeps the queue from holding a reference to this activity.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());

        RequestVolleyFinishWish(page);
    }

    /**
     * Called from the response listener, which Volley runs on the main thread, so views can be
     * touched directly. Each call makes fresh adapters rather than updating the old ones.
     */
    private void filldata(List<WishNew> list) {

        completeWishAdapter = new CompleteWishAdapter(this, list);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(completeWishAdapter);
        completeRecy.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        // The lookup gets the wrapper and the span count (3), so header and footer positions can
        // be sized against the grid.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(mHeaderAndFooterRecyclerViewAdapter, manager.getSpanCount()));
        completeRecy.setLayoutManager(manager);

    }

    /**
     * Gson maps the data field's JSON onto PageWishWallThree, whose list becomes the grid's
     * contents.
     */
    private PageWishWallThree parseData(String _data) {
        return new Gson().fromJson(_data, PageWishWallThree.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause, so analytics sees the start and end of each visit to
        // this screen.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    private void RequestVolleyFinishWish(final String page) {//已完成心愿
        String url = Constant.SERVER_ADDRESS + Constant.FINISHED_WISH_LIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, response);

                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();

                // The code is compared as a string. Any value other than "200" shows the server's
                // message.
                if (resCode.equals("200")) {


                    List<WishNew> list = parseData(resData).getList();
                    filldata(list);

                } else {
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Signing sorts the keys (TreeMap), joins each pair as key=value& in that order,
                // appends the shared constant and MD5-hashes the result. With only page=1, the
                // hashed text starts "page=1&". The sign is added after hashing, so it is never
                // part of its own input.
                String query = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                //page
                parms.put("page", page);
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
