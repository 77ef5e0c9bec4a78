/*
 * Shows the user's points and task list, with a check-in button and shortcuts to other screens.
 * Each onResume reloads the stored user and requests the points summary. fillData then shows or
 * hides the task rows and disables exhausted buttons from the returned flags and counts. Check-in
 * posts a separate signed request and, on success, disables its button and shows the new total
 * from the reply. The fields cache the last server values between calls, and the analytics agent's
 * onResume and onPause calls are paired with the activity lifecycle.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.recyclerview.ShareView;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineIntegralActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MineIntegralActivity.class.getSimpleName();

    private TextView TvIntegral;

    private Button BtnCheck;

    private RequestQueue mRequestQueue;

    private UserInfo userInfo;

    private ImageView Iv_suspend;

    private LinearLayout LinTwo;

    private Button BtnGoBuy; //购物

    private Button BtnGoperson; //去完善

    /**
     * A second shopping button, separate from BtnGoBuy; both return to the previous screen.
     */
    private Button BtngoBuy;

    private Button Btnshare; //每日分享

    private Button BtnShai; //晒单

    private Button BtnMuji;

    private Button BtnCanyu;

    private Button BtnPinglun;  //评论晒单

    private Button BtnTouxiang;

    private TextView TvCheck;

    private TextView TvOne;

    private TextView tv_share_num, tv_pinglun_num, tv_shaidan_num;

    private RelativeLayout ReZiliao;

    private RelativeLayout ReOrderOne;

    private RelativeLayout ReTouxiang;

    private LinearLayout iback;

    /**
     * Last total from fillData; still empty before the first summary arrives, which the check-in
     * handler counts as 0.
     */
    private String integraltotal = "";

    private String resData = "";

    private String noobTask = "1";

    /**
     * Flag fields use "0" to show the matching task row and "1" to hide it; "1" in issinged
     * disables check-in.
     */
    private String issinged = "0";  //是否已签到

    private String is_perfect = "1";    //用户资料是否完善

    private String isHead = "1";    //是否已设置头像

    private String firstOrder = "1";    //是否有第一笔订单

    private String everyShare = "0";   //剩余分享次数

    private String everyPinglun = "0";  //剩余评论晒单次数

    /**
     * Remaining show-order count, parsed as an integer in fillData; no default is set.
     */
    private String isShaidan; //剩余晒单次数



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_integral);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloaded on every resume, so returning from an edit screen refreshes the task state
        // through a new summary request.
        userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
        VolleyRequestintegral(userInfo.getUser_id());
    }

    private void initView() {
        TvIntegral = (TextView) findViewById(R.id.text_integral);

        Iv_suspend = (ImageView) findViewById(R.id.image_suspend_shop);

        ReZiliao = (RelativeLayout) findViewById(R.id.rela_ziliao);

        ReOrderOne = (RelativeLayout) findViewById(R.id.rela_one_order);

        ReTouxiang = (RelativeLayout) findViewById(R.id.rela_touxiang);

        TvOne = (TextView) findViewById(R.id.tv_one);

        BtnCheck = (Button) findViewById(R.id.image_check);

        BtnGoBuy = (Button) findViewById(R.id.btn_go_buy);

        BtnGoperson = (Button) findViewById(R.id.btn_go_person);

        TvCheck = (TextView) findViewById(R.id.text_check_fen);

        BtngoBuy = (Button) findViewById(R.id.btn_order_gobuy);

        Btnshare = (Button) findViewById(R.id.btn_share);

        BtnShai = (Button) findViewById(R.id.btn_shaidai);

        BtnMuji = (Button) findViewById(R.id.btn_muji);

        BtnCanyu = (Button) findViewById(R.id.btn_canyu);

        BtnTouxiang = (Button) findViewById(R.id.btn_go_touxiang);

        BtnPinglun = (Button)findViewById(R.id.btn_pinglun);

        tv_share_num = (TextView) findViewById(R.id.tv_share_num);

        tv_shaidan_num = (TextView) findViewById(R.id.tv_shaidan_num);

        tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun_num);

        BtnCheck.setOnClickListener(this);
        BtnGoperson.setOnClickListener(this);
        BtnGoBuy.setOnClickListener(this);
        Iv_suspend.setOnClickListener(this);
        BtngoBuy.setOnClickListener(this);
        Btnshare.setOnClickListener(this);
        BtnShai.setOnClickListener(this);
        BtnMuji.setOnClickListener(this);
        BtnCanyu.setOnClickListener(this);
        BtnTouxiang.setOnClickListener(this);
        BtnPinglun.setOnClickListener(this);

        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Built on the application context, so the queue is not tied to this activity instance.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the switch; only the branches that call setClass use it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.image_check://签到得分
                // userInfo is set in onResume, which runs before any click can reach this handler.
                VolleyRequestCheck(userInfo.getUser_id());
                break;
            case R.id.btn_go_person://完善个人资料
                intent.setClass(getApplicationContext(), PersonCentreActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_go_touxiang://设置头像
                startActivity(new Intent(getApplicationContext(), PersonCentreActivity.class));
                break;
            case R.id.btn_go_buy://进入购物
                onBackPressed();
                break;
            case R.id.btn_order_gobuy://进入购物
                onBackPressed();
                break;
            case R.id.btn_share://分享
                new ShareView(MineIntegralActivity.this).showShare();
                break;
            case R.id.btn_shaidai://晒单
                intent.setClass(getApplicationContext(), OrderSpeedActivity.class);
                // Opens OrderSpeedActivity with indicator_order 2.
                intent.putExtra("indicator_order",2);
                startActivity(intent);
                break;
            // This branch and the next two all open MainActivity with indicator 1.
            case R.id.btn_pinglun://评论晒单
                intent.setClass(getApplicationContext(), MainActivity.class);
                intent.putExtra("indicator", 1);
                startActivity(intent);
                break;
            case R.id.btn_muji:
                intent.setClass(getApplicationContext(), MainActivity.class);
                intent.putExtra("indicator", 1);
                startActivity(intent);
                break;
            case R.id.btn_canyu:
                intent.setClass(getApplicationContext(), MainActivity.class);
                intent.putExtra("indicator", 1);
                startActivity(intent);
                break;
            case R.id.image_suspend_shop:
                intent.setClass(getApplicationContext(),IntegralShopActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reads every key in one try block. After a JSONException, fields parsed before the bad key
     * hold new values and the rest keep their previous ones.
     */
    private void fillData(String _data) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(_data);
            integraltotal = jsonObject.getString("total_integral");
            noobTask = jsonObject.getString("noob_task");
            is_perfect = jsonObject.getString("is_perfect");
            firstOrder = jsonObject.getString("first_order");
            issinged = jsonObject.getString("sign_exists");
            isHead = jsonObject.getString("update_photo");
            everyShare = jsonObject.getString("today_share");
            everyPinglun = jsonObject.getString("comment_shaidan");
            isShaidan = jsonObject.getString("is_shaidan");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TvIntegral.setText(integraltotal);

        if (is_perfect.equals("0")){
            ReZiliao.setVisibility(View.VISIBLE);
        } else {
            ReZiliao.setVisibility(View.GONE);
        }

        if (firstOrder.equals("0")){
            ReOrderOne.setVisibility(View.VISIBLE);
        } else {
            ReOrderOne.setVisibility(View.GONE);
        }

        if (isHead.equals("0")){
            ReTouxiang.setVisibility(View.VISIBLE);
        } else {
            ReTouxiang.setVisibility(View.GONE);
        }

        // The heading shows while any task row is visible. For example, is_perfect "1",
        // first_order "0" and update_photo "1" show only the order row, and TvOne too.
        if (is_perfect.equals("0") || firstOrder.equals("0") || isHead.equals("0")) {
            TvOne.setVisibility(View.VISIBLE);
        } else {
            TvOne.setVisibility(View.GONE);
        }

        // Disabling here is one-way: fillData never re-enables a button, so it stays disabled
        // until the activity is recreated. For example, is_shaidan "0" gives the "no order to
        // show" label and a disabled button.
        if (Integer.parseInt(isShaidan) <= 0){
            BtnShai.setText("无单可晒");
            BtnShai.setBackgroundResource(R.drawable.login_button_no_bg);
            BtnShai.setEnabled(false);
            BtnShai.setClickable(false);
        }

        // "1" means the user has already checked in today.
        if (issinged.equals("1")){
            BtnCheck.setBackgroundResource(R.drawable.login_button_no_bg);
            BtnCheck.setEnabled(false);
            BtnCheck.setClickable(false);
            TvCheck.setVisibility(View.INVISIBLE);
        }

        if (Integer.parseInt(everyShare) <= 0) {
            Btnshare.setBackgroundResource(R.drawable.login_button_no_bg);
            Btnshare.setEnabled(false);
            Btnshare.setClickable(false);
        }

        if (Integer.parseInt(everyPinglun) <= 0) {
            BtnPinglun.setBackgroundResource(R.drawable.login_button_no_bg);
            BtnPinglun.setEnabled(false);
            BtnPinglun.setClickable(false);
        }

        // Each label reads "(remaining N times)" with the raw server value.
        tv_share_num.setText("(" + "剩余" + everyShare + "次" + ")");
        tv_shaidan_num.setText("(" + "剩余" + isShaidan + "次" + ")");
        tv_pinglun_num.setText("(" + "剩余" + everyPinglun + "次" + ")");
    }

    /**
     * Posts the user id to SERVER_ADDRESS + INTEGRAL. On code "200" the data string goes to
     * fillData; otherwise the message is shown in a dialog. Network errors produce no feedback.
     */
    private void VolleyRequestintegral(final String u) {
        final String url = Constant.SERVER_ADDRESS + Constant.INTEGRAL;
        StringRequest s = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i(TAG, s);

                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                String resData = resDataMsg.getData();
                if (resCode.equals("200")) {
                    Log.i("jz", "resData: " + resData);

                    fillData(resData);

                } else {
                    DialogTool.dialog(MineIntegralActivity.this, resMsg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String s = "";
                // Signed the same way as the other requests: the sorted "key=value&" string, here
                // "u=<id>&", plus COMMON_CONVENTION is hashed, and sign is added afterwards.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                // sign = MD5 of the sorted "key=value&" pairs plus the shared convention string
                for (Object key : parms.keySet()){
                    s += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(s + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(s);
    }

    /**
     * Posts the user id to SERVER_ADDRESS + SIGN_INTEGRAL. On code "200" the reply data is the new
     * total, which replaces the displayed points.
     */
    private void VolleyRequestCheck(final String u){
        final String url = Constant.SERVER_ADDRESS + Constant.SIGN_INTEGRAL;
        StringRequest s = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i(TAG, s);

                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                // Stored in the field, not a local, so the last check-in reply stays on the
                // activity.
                resData = resDataMsg.getData();
                if (resCode.equals("200")) {
                    // Mirrors the already-signed state that fillData applies when sign_exists is
                    // "1".
                    BtnCheck.setBackgroundResource(R.drawable.login_button_no_bg);
                    BtnCheck.setEnabled(false);
                    BtnCheck.setClickable(false);
                    TvIntegral.setText(resData);
                    TvCheck.setVisibility(View.GONE);

                    int newIntegral = Integer.parseInt(resData);
                    // An empty total, when no summary has arrived yet, counts as 0; for example,
                    // old "120" and new "130" give 10.
                    int oldIntegral = integraltotal.equals("") ? 0 : Integer.parseInt(integraltotal);
                    int gained = newIntegral - oldIntegral;
                } else {
                    DialogTool.dialog(MineIntegralActivity.this, resMsg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String s = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                // sign = MD5 of the sorted "key=value&" pairs plus the shared convention string
                for (Object key : parms.keySet()){
                    s += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(s + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(s);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the analytics call in onResume.
        MobclickAgent.onPause(this);
    }

}
