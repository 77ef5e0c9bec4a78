/*
 * Shows a wish as a header row above its comment list, loads that list from the server and lets
 * the user post a new comment. initView reads the wish from the hosting OrderSolririxActivity,
 * fills the header, creates the request queue and then asks for page "1" of the comments. Tapping
 * the comment icon opens a CommendDialog whose callback posts the typed text with the current user
 * id and the wish id; a "200" reply reloads the list. Both requests build a signature: the TreeMap
 * keys in sorted order are joined as "k=v&", Constant.COMMON_CONVENTION is appended, the result
 * goes through Utils.getMD5, and that value is added as "sign".
 */
package com.solririx.sj.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.activity.OrderSolririxActivity;
import com.solririx.sj.adapter.SingleDetailAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.customview.CommendDialog;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.SingleCommend;
import com.solririx.sj.model.SingleCommendSolriRix;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.model.WishNew;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderCommentFragment extends Fragment {

    private static final String TAG = OrderCommentFragment.class.getSimpleName();

    /**
     * Created in initView before fillDataComment runs, because every request in this class is
     * added to it.
     */
    private RequestQueue mRequestQueue;

    private ListView mListView;

    private ImageView mCommend;

    private View headerView;

    private TextView Tvname,TvTime,Tvcommend;

    private SimpleDraweeView simpleDraweeView;

    private SingleDetailAdapter singleDetailAdapter;

    /**
     * Replaced as a whole by each successful list response, so it holds only the comments of the
     * last page fetched.
     */
    private List<SingleCommend> orderCommendList;

    private WishNew wishNew;


    /**
     * Page number sent with the list request; nothing in this class changes it, so each reload
     * asks for page "1".
     */
    private String page="1";

    /**
     * Called by CommendDialog with the text the user entered; it re-reads the stored user info and
     * the activity's wish on each call, so it always posts against the wish currently held by the
     * activity.
     */
    CommendDialog.Dialogcallback dialogcallback=new CommendDialog.Dialogcallback() {

        @Override
        public void dialogdo(String string) {

            UserInfo userinfo= ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity()));
            WishNew wishNew = ((OrderSolririxActivity)getActivity()).getmWishnew();


            RequestVolleyComment(userinfo.getUser_id(),string,wishNew.getWish_id());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_comment,container,false);
        initView(view);
        return view;
    }


    private void initView(View view) {


        mListView = (ListView) view.findViewById(R.id.list_commend);
        singleDetailAdapter = new SingleDetailAdapter(getActivity());

        mCommend =(ImageView) view.findViewById(R.id.image_comment);

        mCommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CommendDialog commendDialog=new CommendDialog(getActivity());
                commendDialog.setDialogCallback(dialogcallback);

                commendDialog.show();

            }
        });

        // The wish itself uses the comment row layout, so its author, time and reason look like
        // the first comment.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_commend,null);

        Tvname = (TextView) headerView.findViewById(R.id.text_user_name);
        TvTime = (TextView) headerView.findViewById(R.id.text_time);
        Tvcommend = (TextView) headerView.findViewById(R.id.text_comment);
        simpleDraweeView = (SimpleDraweeView) headerView.findViewById(R.id.sim_view_user);


        // The cast needs the host activity to be OrderSolririxActivity; any other host throws
        // ClassCastException here.
        wishNew = ((OrderSolririxActivity)getActivity()).getmWishnew();

        Tvname.setText(wishNew.getNickname());
        TvTime.setText(wishNew.getCreate_time());
        Tvcommend.setText(wishNew.getWish_reason());
        simpleDraweeView.setImageURI(Uri.parse(wishNew.getHead_img_url()));
        mRequestQueue = Volley.newRequestQueue(getActivity());

        // The header is added before any adapter is set, which older ListView versions require.
        mListView.addHeaderView(headerView);
        fillDataComment();

    }

    private void fillDataComment() {

        RequestVolleyCommend(wishNew.getWish_id(),page);

    }
    /**
     * Posts a comment: u is the user id, and the list is reloaded only after the server confirms.
     */
    private void RequestVolleyComment(final String u, final String comment_content, final String wish_id) {
        String url = Constant.SERVER_ADDRESS + Constant.MAKE_COMMENT_IN_WISH;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The fragment may be detached by the time the reply arrives; without this
                        // return the Toast would get a null context.
                        if (getActivity() == null) return;

                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();


                        // Only the code "200" counts as success; any other code shows the server's
                        // message instead.
                        if (resCode.equals("200")){

                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                            fillDataComment();

                        }else{
                            Toast.makeText(getActivity(), resMsg, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {


            }
        }){

            @Override
            public Map<String, String> getParams() {

                String firstStr = "";
                Map<String,String> parms=new TreeMap<String,String>();
                parms.put("u", u);
                parms.put("comment_content", comment_content);
                parms.put("wish_id", wish_id);

                for (String k : parms.keySet()) {
                    firstStr += k + "=" + parms.get(k) + "&";
                }
                String md5str = firstStr
                        + Constant.COMMON_CONVENTION;

                String sign = Utils.getMD5(md5str);

                // "sign" is put after the string is built, so the signature never covers itself.
                parms.put("sign", sign);
                return parms;
            }


        };
        mRequestQueue.add(stringRequest);

    }
//    获取心愿评论列表
    private void RequestVolleyCommend(final String wish_id, final String page) {
        // Fetches one page of comments for the wish and swaps in a new adapter over the parsed
        // list.
        String url = Constant.SERVER_ADDRESS + Constant.WISH_COMMENT;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Same detach guard as the comment post: a late reply after the fragment
                        // leaves its activity is dropped.
                        if (getActivity() == null) return;
                        Log.i(TAG,s);

                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();

                        if (resCode.equals("200")){

                            SingleCommendSolriRix sj=ParseTool.parseSingleCommendResponse(resData);

                            orderCommendList=sj.getList();

                            // A fresh adapter rebuilds every row; the header added in initView
                            // stays in place above them.
                            singleDetailAdapter=new SingleDetailAdapter(getActivity(),orderCommendList);
                            mListView.setAdapter(singleDetailAdapter);


                        }else{
                            Toast.makeText(getActivity().getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){

            @Override
            public Map<String, String> getParams() {

                String firstStr = "";
                Map<String,String> parms=new TreeMap<String,String>();
                parms.put("wish_id", wish_id);
                // Sorted key order gives "page=1&wish_id=…&" before COMMON_CONVENTION is appended.
                parms.put("page", page);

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
