/*
 * Shows the detail page of one shared purchase post. The SingleInfo passed in the launching intent
 * fills a list header with the author, goods, price, time, comment, like count and a row of
 * thumbnails. A signed POST then loads page "1" of the comments into the list below the header.
 * Pull-to-refresh and a successful new comment both rerun that same fetch, which replaces the
 * adapter each time. The like and comment actions first check the stored login flag, then read the
 * stored user record for the user id; the comment text comes back from a CommendDialog through
 * dialogcallback. All requests share the one Volley queue that initView creates.
 */
package com.solririx.sj.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.solririx.sj.R;
import com.solririx.sj.adapter.SingleDetailAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.customview.CircleImageView;
import com.solririx.sj.customview.CommendDialog;
import com.solririx.sj.customview.RefreshableView;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.SingleCommend;
import com.solririx.sj.model.SingleCommendSolriRix;
import com.solririx.sj.model.SingleInfo;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ImageLoaderTools;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BaskSingleDetailActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_nice, btn_comment;
    private ListView mListView;
    /**
     * Value sent as pro_type for a like; the like response updates the counter only when pro_type
     * equals this value.
     */
    public final static String  SINGLE_TYPE_XIANMU = "1";
    private static final String TAG = BaskSingleDetailActivity.class.getSimpleName();
    private  TextView  TvUsername, TvGoodname, TvGoodPrice, TvTime, TvCommentU, TvLihai, TvCommentIcon;
    private  ImageView  ImageLihai, ImageBack;
    private CircleImageView Simageuser;
    private LinearLayout LinNumImage, LinLihai, Rel_edit;
   private SingleInfo singleInfo ;
    /**
     * Like count parsed from singleInfo in initView, and passed to VolleyRequestShaidan as the
     * count before the new like.
     */
    private  int lihai = 0;
    private RequestQueue mRequestQueue;
    private SingleDetailAdapter singleDetailAdapter;
    private  View headerView;
    private RefreshableView refreshableView;
    private EditText ed_comment;
    private  Button send ;
    private List<SingleCommend> singleCommendList;
    /**
     * Is 1 while the visible "no comments" placeholder is attached as a list footer and 0
     * otherwise, so the response handler adds it only once and can remove it when comments arrive.
     */
    private  int isFooterFlag ;
    /**
     * Keeps the placeholder view that is currently attached, so that removeFooterView can target
     * that exact view.
     */
    private View noCommentsFooter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bask_single_detail);
        initView();
    }

    private void initView() {
        // Registers the refresh listener under id 0. Each pull reloads comment page "1".
        // singleInfo is assigned later in initView, but a pull can only happen after initView
        // returns.
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_view_home);
        //下拉监听器
        refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    RequestVolleyShaidanDetail(singleInfo.getShaidan_id(), "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
        btn_nice = (Button) findViewById(R.id.btn_nice);
        btn_comment = (Button) findViewById(R.id.btn_comment);
        Rel_edit =  (LinearLayout)findViewById(R.id.edit_text);
        mListView = (ListView) findViewById(R.id.list_Single);
        ImageBack = (ImageView)findViewById(R.id.image_back_arrow);
        ImageBack.setOnClickListener(this);
        btn_nice.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        // Adapter with no data, so the list has an adapter before the first response arrives; the
        // comment response replaces it.
        singleDetailAdapter = new SingleDetailAdapter(getApplicationContext());
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        headerView  = LayoutInflater.from(this).inflate(R.layout.item_head_single, null);
        TvUsername = (TextView)headerView.findViewById(R.id.text_user_name);
        TvGoodname = (TextView)headerView.findViewById(R.id.text_good_name);
        TvGoodPrice = (TextView)headerView.findViewById(R.id.text_good_price);
        TvCommentU = (TextView)headerView.findViewById(R.id.text_comment);
        TvTime  = (TextView) headerView.findViewById(R.id.text_time);
        Simageuser = (CircleImageView) headerView.findViewById(R.id.image_user_head);
        LinNumImage = (LinearLayout)headerView.findViewById(R.id.lin_commend_image);
        TvLihai = (TextView)headerView.findViewById(R.id.text_lihai);
        ImageLihai = (ImageView)headerView.findViewById(R.id.image_lihai);
        LinLihai  = (LinearLayout) headerView.findViewById(R.id.lin_lihai);
        TvCommentIcon = (TextView)headerView.findViewById(R.id.tv_comment);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(singleDetailAdapter);
        LinLihai.setOnClickListener(this);
         // The launching intent must carry a SingleInfo under the key "Single_id"; the lines below
         // use it right away.
         singleInfo = (SingleInfo) getIntent().getExtras().getSerializable("Single_id");
        // The queue must exist before the detail request on the next line is queued.
        mRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
        RequestVolleyShaidanDetail(singleInfo.getShaidan_id(), "1");
        // Appends the count to the label text from the layout, so a count of 12 shows as the label
        // followed by "(12)".
        TvLihai.setText( TvLihai.getText() + "(" +singleInfo.getXianmu_num() + ")");
        TvUsername.setText(singleInfo.getNickname());
      TvGoodname.setText("商品：" + singleInfo.getName());
        TvGoodPrice.setText("购入价：" + singleInfo.getBuy_price());
        if (singleInfo.getCreate_time() != null && singleInfo.getCreate_time().length() > 0 ) {
            // Drops the first five characters of the time, so a value shaped like "YYYY-MM-DD
            // hh:mm" is shown as "MM-DD hh:mm".
            TvTime.setText(singleInfo.getCreate_time().substring(5,singleInfo.getCreate_time().length()));
        }
        TvCommentU.setText("评论：" + singleInfo.getComment());
        ImageLoaderTools.getImageByloader(singleInfo.getHead_img_url(), Simageuser);
        // 判断其它人晒单, 0 未点赞, 1 点赞
        lihai =  Integer.parseInt(singleInfo.getXianmu_num());
        int lihaiOK  = Integer.parseInt(singleInfo.getIsProClicked());
        // Any nonzero isProClicked counts as already liked and shows the pressed icon with red
        // text; 0 shows the normal icon with the plain text colour.
        if (lihaiOK != 0 ) {
            ImageLihai.setBackgroundResource(R.drawable.ic_lihaidetaildown);
            TvLihai.setTextColor(getResources().getColor(R.color.color_red_price));
        }  else {
            ImageLihai.setBackgroundResource(R.drawable.ic_lihaidetail);
            TvLihai.setTextColor(getResources().getColor(R.color.color_text));
        }
        final int num;
        // An empty picture string means no thumbnails, and the header's image row is hidden in the
        // else branch below.
        if (singleInfo.getImg_url_list().equals("")) {
            num = 0 ;
        } else {
            num = Utils.convertStrToArray(singleInfo.getImg_url_list()).length;
        }
            if (num > 0 ) {
                for (int i = 0 ; i < num ;i ++) {
                    // Final copy of the loop index for the click listener, so each thumbnail opens
                    // the viewer at its own position.
                    final int index = i;
                    SimpleDraweeView draweeView = new SimpleDraweeView(this);
                    // Each thumbnail is a square one quarter of the screen width; a 1080 px wide
                    // screen gives 270 x 270.
                    int iw = Utils.getScreenWidth(this)/4;
                    draweeView.setLayoutParams(new ViewGroup.LayoutParams(iw, iw));
                    draweeView.setPadding(15,0,10,10);
                    String  url = Utils.convertStrToArray(singleInfo.getImg_url_list())[i];
                    draweeView.setImageURI(Uri.parse(url));
                    LinNumImage.addView(draweeView);
                    draweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(BaskSingleDetailActivity.this, ShowDetailImageActivity.class);
                            // The viewer gets the whole raw URL string, the total count and the
                            // tapped index, not just the single URL.
                            intent.putExtra(ShowDetailImageActivity.EXTRA_BODY_PICTURE_URL,singleInfo.getImg_url_list());
                            intent.putExtra(ShowDetailImageActivity.EXTRA_BODY_PICTURE_COUNT,num);
                            intent.putExtra(ShowDetailImageActivity.EXTRA_BODY_PICTURE_INDEX,index);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                LinNumImage.setVisibility(View.GONE);
            }
}
    // 晒单详情
    private void  RequestVolleyShaidanDetail(final String shaidan_id,  final String page) {
        String url = Constant.SERVER_ADDRESS + Constant.SHAIDAN_DEATIL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();
                if (resCode.equals("200")) {
                    refreshableView.finishRefreshing();
                    // Parses the data part of the response into the comment list, and its size
                    // becomes the count shown in the comment label.
                    final  SingleCommendSolriRix sj = ParseTool.parseSingleCommendResponse(resData);
                     singleCommendList = sj.getList();
                    TvCommentIcon.setText("评论(" + singleCommendList.size() + ")");
                   // A fresh placeholder view is inflated on every response; it is stored in
                   // noCommentsFooter only when it is attached as the visible empty-list footer.
                   final View rl_noComments = LayoutInflater.from(BaskSingleDetailActivity.this).inflate(R.layout.item_nocomments, null);
                    if (singleCommendList.size() == 0) {
                        // An empty result adds the placeholder only if none is attached yet, so
                        // repeated refreshes of an empty post do not stack placeholders.
                        if (isFooterFlag == 0) {
                            mListView.addFooterView(rl_noComments);
                            noCommentsFooter = rl_noComments;
                            isFooterFlag =1;
                        }
                    } else {
                        // Once comments exist, the stored visible placeholder is removed and the
                        // flag is reset, so a later empty result can add it again.
                        if (isFooterFlag == 1) {
                            mListView.removeFooterView(noCommentsFooter);
                            isFooterFlag = 0;
                        }
                        rl_noComments.setVisibility(View.GONE);
                        mListView.addFooterView(rl_noComments);
                    }
                    // Builds a new adapter from the list just received instead of updating the old
                    // one, so the whole list is replaced by page 1.
                    singleDetailAdapter = new SingleDetailAdapter(getApplicationContext(),singleCommendList);
                    mListView.setAdapter(singleDetailAdapter);
                } else {
                    Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                    refreshableView.finishRefreshing();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                refreshableView.finishRefreshing();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String sign = "";
                String s = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("shaidan_id", shaidan_id);
                parms.put("page", page);
                for (Object key : parms.keySet()) {
                    String value = parms.get(key);
                    s += key + "=" + value + "&";
                }
                s += Constant.COMMON_CONVENTION;
                sign = Utils.getMD5(s);
                // The sign entry is added only after the string is built, so the hash never covers
                // itself.
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
    // 晒单点赞
    private void  VolleyRequestShaiDan(final String u, final String shaidan_id, final   String pro_type, final int nums) {
        String url = Constant.SERVER_ADDRESS + Constant.SHAIDAN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();
                if (resCode.equals("200")) {
                    Toast.makeText(getApplicationContext(),"点赞成功",Toast.LENGTH_SHORT).show();
                    if (pro_type.equals(SINGLE_TYPE_XIANMU)) {
                        int num = nums + 1;
                        singleInfo.setXianmu_num(String.valueOf(num));
                        ImageLihai.setBackgroundResource(R.drawable.ic_lihaidown);
                        TvLihai.setText("(" + num + ")");
                    }
                } else {
                    Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String sign = "";
                String s = "";
                // In ascending key order the signed string is pro_type, then shaidan_id, then u,
                // followed by the shared convention string.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("shaidan_id", shaidan_id);
                parms.put("u", u);
                parms.put("pro_type",pro_type);
                for (Object key : parms.keySet()) {
                    String value = parms.get(key);
                    s += key + "=" + value + "&";
                }
                s += Constant.COMMON_CONVENTION;
                sign = Utils.getMD5(s);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
    // 晒单评论
    private void   RequestVolleyComment(final String u, final String comment_content,final String shaidan_id) {
        String url = Constant.SERVER_ADDRESS + Constant.MAKE_COMMENT_IN_SHAIDAN;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the full raw server response at error level before it is parsed.
                Log.e(TAG, response);
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();
                if (resCode.equals("200")) {
                    Toast.makeText(getApplicationContext(),"评论成功",Toast.LENGTH_SHORT).show();
                    RequestVolleyShaidanDetail(singleInfo.getShaidan_id(), "1");
                } else {
                    Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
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
                String sign = "";
                String s = "";
                // The keys sort as comment_content, shaidan_id, u, so the user's text is part of
                // the hashed string exactly as typed.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("comment_content", comment_content);
                parms.put("shaidan_id", shaidan_id);
                for (Object key : parms.keySet()) {
                    String value = parms.get(key);
                    s += key + "=" + value + "&";
                }
                s += Constant.COMMON_CONVENTION;
                sign = Utils.getMD5(s);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_arrow:
                onBackPressed();
                break;
            case R.id.lin_lihai:
            case  R.id.btn_nice:
                if (Utils.getUserIsLogin(getApplicationContext()) == 0 ) {
                    Toast.makeText(getApplicationContext(), "尚未登录，请您登录后再操作", Toast.LENGTH_SHORT).show();
                } else {
                    UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(BaskSingleDetailActivity.this.getApplicationContext()));
                    // Passes lihai as the count before the like, and "1", the SINGLE_TYPE_XIANMU
                    // value, as the like type.
                    VolleyRequestShaiDan(userinfo.getUser_id(), singleInfo.getShaidan_id(), "1", lihai);
                }
                break;
            case R.id.btn_comment:
                if (Utils.getUserIsLogin(getApplicationContext()) == 0) {
                    Toast.makeText(getApplicationContext(), "尚未登录，请您登录后再操作", Toast.LENGTH_SHORT).show();

                } else {
                    // The dialog does not send anything itself; the text it returns goes through
                    // dialogcallback.
                    CommendDialog commendDialog = new CommendDialog(this);
                    commendDialog.setDialogCallback(dialogcallback);
                    commendDialog.show();
                }
                break;
        }
    }
    /**
     * Receives the text typed in the dialog, reads the stored user record again for the user id,
     * and sends the comment for the current post.
     */
    CommendDialog.Dialogcallback dialogcallback = new CommendDialog.Dialogcallback() {
        @Override
        public void dialogdo(String string) {
            UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(BaskSingleDetailActivity.this.getApplicationContext()));
            RequestVolleyComment(userinfo.getUser_id(), string,singleInfo.getShaidan_id());
        }
    } ;

    @Override
    protected  void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; it is paired with the call in onPause.
        MobclickAgent.onResume(BaskSingleDetailActivity.this);
    }

    @Override
    protected void  onPause() {
        super.onPause();
        MobclickAgent.onPause(BaskSingleDetailActivity.this);
    }
    /**
     * Toggles the soft keyboard with HIDE_NOT_ALWAYS, and only while the input method manager
     * reports that it is active.
     */
    private void closeInputMethod(){
        InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean isOpen=imm.isActive();
        if(isOpen){
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
