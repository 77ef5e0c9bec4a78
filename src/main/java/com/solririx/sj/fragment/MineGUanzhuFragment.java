/*
 * Lists upcoming items from the main-page endpoint, leaving out those with status "2", and opens a
 * detail screen when one is tapped. Loading starts from setUserVisibleHint once the page is
 * visible and its views exist, and from pull-to-refresh. Both post a signed request with the
 * stored user id, or "0" when nobody is logged in. The response handler stops the refresh spinner
 * and parses the envelope and the inner list, and fillDataMain builds a fresh adapter over the
 * filtered entries. The list, the swipe layout and the request queue are set up in initView and
 * shared by these callbacks.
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
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.activity.DetaildActivity;
import com.solririx.sj.adapter.KaichangAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.MainPageInfo;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.ResponseMainpageList;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MineGUanzhuFragment extends Fragment {

    private static final String TAG = MineGUanzhuFragment.class.getSimpleName();
    private ListView mKaiList;
    private KaichangAdapter kaichangAdapter;
    private RequestQueue mRequestQueue;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_guanzhu, container, false);
        initView(view);
        //页面在创建前就被设为可见时,创建后再加载
        setUserVisibleHint(getUserVisibleHint());
        return view;
    }

    private void initView(View view) {
        mKaiList = (ListView) view.findViewById(R.id.list_kaichang);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A login flag of 1 means stored user info is read for the id; any other value
                // falls back to the anonymous id "0".
                if (Utils.getUserIsLogin(getActivity()) == 1) {
                    RequestVolleyMainPage(ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity())).getUser_id());
                } else {
                    // For the anonymous case the spinner is stopped at once; the response handler
                    // stops it again when the reply arrives.
                    swipeRefreshLayout.setRefreshing(false);
                    RequestVolleyMainPage("0");
                }
            }
        });
        mKaiList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the first row is on screen, so swiping
                // down further inside the list scrolls instead of reloading.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
    }

    private void fillDataMain(final List<MainPageInfo> list) {
        // The entries are filtered into a new list, and the adapter and the click listener both
        // use it, so row positions line up. For statuses "1", "2", "3" the list holds two items,
        // and position 1 is the third original entry.
        final List<MainPageInfo> mainPageInfoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getStatus().equals("2")) {
                mainPageInfoList.add(list.get(i));
            }
        }
        // A new adapter is built on every successful load, replacing the previous rows.
        kaichangAdapter = new KaichangAdapter(getActivity(), mainPageInfoList);
        mKaiList.setAdapter(kaichangAdapter);
        // listview的item监听
        mKaiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetaildActivity.class);
                // Both extras are read from the filtered list, under keys that HomeFragment
                // defines.
                intent.putExtra(HomeFragment.HOMEFRAGMENT, mainPageInfoList.get(position).getDetail_url());
                intent.putExtra(HomeFragment.HOMEFRAGMENTJIANJIE, mainPageInfoList.get(position).getJianjie_img_url());
                startActivity(intent);
            }
        });

    }

    private ResponseMainpageList parseResponse(String response) {
        return new Gson().fromJson(response, ResponseMainpageList.class);
    }

    private void RequestVolleyMainPage(final String userId) {
        String url = Constant.SERVER_ADDRESS + Constant.MAIN_PAGE;
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, response);
                        // The spinner is stopped before parsing, so it ends whatever code the
                        // server returns.
                        swipeRefreshLayout.setRefreshing(false);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();
                        if (resCode.equals("200")) {
                            // The data field is itself JSON and is parsed a second time with Gson
                            // into the list wrapper.
                            ResponseMainpageList responseMainpageList = parseResponse(resData);
                            List<MainPageInfo> list = responseMainpageList.getNext_period_list();
                            fillDataMain(list);
                        } else {
                            Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only stops the spinner, and the list keeps its current rows.
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {
            //设置参数
            public Map<String, String> getParams() {
                String query = "";
                // The TreeMap keeps keys sorted; with the single key "u" and user "0", the signed
                // input starts with "u=0&".
                TreeMap<String, String> parms = new TreeMap<>();
                parms.put("u", userId);
                for (Object key : parms.keySet()) {
                    query += key + "=" + parms.get(key) + "&";
                }
                // The signature is the MD5 of the joined pairs plus a shared constant; it is added
                // after the loop, so it does not cover itself.
                String sign = Utils.getMD5(query + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mKaiList is null until onCreateView runs, so a hint set earlier does nothing, and the
        // call at the end of onCreateView loads the list instead.
        if (this.getUserVisibleHint() && mKaiList != null) {
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            if (Utils.getUserIsLogin(getActivity()) == 1) {
                RequestVolleyMainPage(ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity())).getUser_id());
            } else {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout.setRefreshing(false);
                RequestVolleyMainPage("0");
            }
        }
    }
}
