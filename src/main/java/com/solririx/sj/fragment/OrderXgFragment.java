/*
 * Loads two horizontal lists for one wish: its hottest wishes and its related wishes. initView
 * takes the wish id from the host OrderSolririxActivity and sends a signed POST request. When the
 * reply code is "200", parseData decodes the data with Gson into a WishRela and gives each
 * RecyclerView its own adapter over the matching list. Any other code shows the server message;
 * network errors show nothing and leave both lists without adapters.
 */
package com.solririx.sj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.activity.OrderSolririxActivity;
import com.solririx.sj.adapter.OrderXgAdapter;
import com.solririx.sj.adapter.OrderXgRelaAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.HotestWish;
import com.solririx.sj.model.RelateWish;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.WishNew;
import com.solririx.sj.model.WishRela;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderXgFragment extends Fragment {
    private static final String TAG= OrderXgFragment.class.getSimpleName();
    private RecyclerView mRecyclerView, rRecyclerView;

    private RequestQueue mRequestQueue;

    //热度
    private List<HotestWish> hoteList=new ArrayList<>();

    //相关
    private List<RelateWish> relateWishList=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_xiangguan, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        /*Volley*/
        mRequestQueue = Volley.newRequestQueue(getActivity());

        mRecyclerView= (RecyclerView)view.findViewById(R.id.recy_hotes);
        rRecyclerView= (RecyclerView)view.findViewById(R.id.recy_rela);

        //取得心愿ID
        WishNew wishNew =((OrderSolririxActivity) getActivity()).getmWishnew();

        RequestVolleyWishAbout(wishNew.getWish_id());
    }

    private void parseData(String _data) {

        Gson gson = new Gson();
        // Gson maps the JSON in the "data" field onto WishRela, whose two lists feed the two
        // adapters below.
        WishRela wishRela= gson.fromJson(_data, WishRela.class);
        hoteList=wishRela.getHotest_wishes();
        relateWishList=wishRela.getRelate_wishes();

        // Each RecyclerView needs its own LayoutManager, because one manager cannot be attached to
        // two views.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());

        //设置RecyclerView 布局
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        rRecyclerView.setLayoutManager(linearLayoutManager1);

        OrderXgAdapter mOrderXgAdapter=new OrderXgAdapter(getActivity(),hoteList);
        OrderXgRelaAdapter mOrderXgRelaAdapter=new OrderXgRelaAdapter(getActivity(),relateWishList);

        mRecyclerView.setAdapter(mOrderXgAdapter);
        rRecyclerView.setAdapter(mOrderXgRelaAdapter);

    }

    private void RequestVolleyWishAbout(final String wish_id) {
        String url = Constant.SERVER_ADDRESS + Constant.WISH_ABOUT;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The reply can arrive after the fragment is detached; without an activity no
                // adapter or toast can be created.
                if (getActivity() == null) return;
                Log.i(TAG,s);
                ResponseDataMessage resDataMsg =ParseTool.parseResponse(s);
                String resCode= resDataMsg.getCode();
                String resMsg= resDataMsg.getMessage();
                String resData =resDataMsg.getData();
                if (resCode.equals("200")){

                    parseData(resData);

                }else{
                    Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are dropped here, so on a network error the screen stays blank with no
            // message.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){
            @Override
            public Map<String, String> getParams() {
                //添加数据
                String str = "";
                // The signed string is "wish_id=<id>&" followed by Constant.COMMON_CONVENTION;
                // "sign" is added to the map only after hashing, so it is not part of its own
                // input.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("wish_id", wish_id);
                for (Object key : parms.keySet()) {
                    str += key + "=" + parms.get(key) + "&";
                }
                // 排序并签名
                String sign =Utils.getMD5(str+Constant.COMMON_CONVENTION);
                parms.put("sign", sign);

                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
}
