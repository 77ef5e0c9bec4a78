/*
 * Shows a wish's author, time, introduction and a horizontal strip of its images, with buttons to
 * like and to share it. The wish comes from the hosting OrderSolririxActivity when the view is
 * built. Both buttons act only when Utils reports the user as logged in (value 1) and otherwise
 * open a login dialog. A successful like raises a local counter and pushes it into the activity's
 * mCircleProgressView; the like request is signed the same way as the other requests, over its
 * sorted parameters plus a shared constant.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.activity.OrderSolririxActivity;
import com.solririx.sj.adapter.OrderDetailsAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.model.WishNew;
import com.solririx.sj.recyclerview.ShareView;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.Map;
import java.util.TreeMap;

public class OrderDetailsFragment extends Fragment {

    private static final String TAG = OrderDetailsFragment.class.getSimpleName();

    private RequestQueue mRequestQueue;


    private RecyclerView mRecyclerView;


    private Button BtnPro,BtnShare;


    private TextView TvUsername,TvGoodTime,TvOrderDetails;

    /**
     * Starts at the wish's up_num and rises by one on each successful like; it is never re-read
     * from the server while this view lives.
     */
    private int progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_details, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {

        mRequestQueue = Volley.newRequestQueue(getActivity());

        final WishNew wishNew = ((OrderSolririxActivity)getActivity()).getmWishnew();
        // Integer.parseInt throws NumberFormatException if up_num is null or not a whole number,
        // which would stop the view from being built.
        progress=Integer.parseInt(wishNew.getUp_num());


        BtnPro = (Button) view.findViewById(R.id.btn_pro);

        BtnPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any login value other than 1 is treated as logged out.
                if (Utils.getUserIsLogin(getActivity()) == 1) {

                    UserInfo userInfo= ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity()));

                    // The wish id comes from the final local captured when the view was built, not
                    // from the activity at click time.
                    RequestVolleyPro(wishNew.getWish_id(),userInfo.getUser_id());

                }else{
                    DialogTool.dialogLogin(getActivity(), "请先登录！");
                }


            }
        });
        BtnShare = (Button) view.findViewById(R.id.btn_share);

        BtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getUserIsLogin(getActivity()) == 1) {

                    // Sharing needs the same login check as liking, but sends no request from this
                    // class.
                    new ShareView(getActivity()).showShare();

                }else{
                    DialogTool.dialogLogin(getActivity(),
                            getString(R.string.text_no_login));
                }

            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.order_recyclerview);
        TvUsername = (TextView) view.findViewById(R.id.text_good_username);
        TvGoodTime = (TextView) view.findViewById(R.id.text_good_time);

        TvOrderDetails = (TextView) view.findViewById(R.id.text_order_details);

        TvUsername.setText(wishNew.getNickname());
        TvGoodTime.setText(wishNew.getCreate_time());
        TvOrderDetails.setText(wishNew.getIntroduction());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //为线性布局设置方向 水平或垂直
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //绑定布局属性
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The wish's image URL field, turned into an array by Utils.convertStrToArray, supplies
        // the items of the horizontal strip.
        OrderDetailsAdapter mOrderDetailsAdapter=new OrderDetailsAdapter(getActivity(),Utils.convertStrToArray(wishNew.getImg_url()));
        mRecyclerView.setAdapter(mOrderDetailsAdapter);
    }
    //  提交点赞
    private void RequestVolleyPro(final String wish_id, final String u) {
        // Sends one like for the wish from user u; the count shown is updated only from the reply.
        String url = Constant.SERVER_ADDRESS + Constant.PRO_WISH;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Drops replies that arrive after the fragment has left its activity,
                        // since the cast below would fail on null.
                        if (getActivity() == null) return;
                        Log.i(TAG,s);

                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();

                        if (resCode.equals("200")){
                            // Example: up_num "4" starts progress at 4; one confirmed like makes
                            // it 5, and that is what the activity's progress view shows.
                            progress++;
                            ((OrderSolririxActivity)getActivity()).mCircleProgressView.setProgress(progress);
                            DialogTool.dialog(getActivity(), "点赞成功！");
                        }else{
                            Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors show a retry message only while an activity is still attached.
                if (getActivity() != null) Toast.makeText(getActivity(), "连接错误!请重试", Toast.LENGTH_SHORT).show();


            }
        }){

            @Override
            public Map<String, String> getParams() {

                String firstStr = "";
                Map<String,String> parms=new TreeMap<String,String>();
                parms.put("wish_id", wish_id);
                parms.put("u", u);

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
}
