/*
 * Receives WeChat payment results and acts on them. onCreate and onNewIntent pass each incoming
 * intent to api.handleIntent, which calls back onResp. On success, after a short delay, the
 * activity either reports the purchase of PayBuyActivity.Deal_id to the server and opens
 * PayResultActivity, or opens MineWalletActivity. Failure and cancel show a dialog that closes the
 * activity when confirmed. The report uses the same sorted-key, appended-constant signing scheme
 * as the payment request.
 */
package com.solririx.sj.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.activity.MineWalletActivity;
import com.solririx.sj.activity.PayBuyActivity;
import com.solririx.sj.activity.PayResultActivity;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付结果回调页面
 *    errCode : 错误码，0为支付成功
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private RequestQueue mRequestQueue; // Volley请求队列

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // 初始化Volley请求队列
        this.mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_PAY_ENTRY_APP_ID");
        // handleIntent routes the intent to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest WeChat callback, not
        // the one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    // 弹出提示框，确认后关闭页面
    private void dialog(String str)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WXPayEntryActivity.this.finish();
            }
        });
        builder.create().show();
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到此方法
    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onPayFinish,errcode = " + resp.errCode);//回调状态码
        // Only responses whose type is 5 are handled; any other type leaves the activity open with
        // the result layout.
        if (resp.getType() == 5) {
            // Error codes other than 0, -1 and -2 close the activity without any message.
            switch (resp.errCode) {
                case 0://支付成功
                    // The Handler is created on the main thread, so the runnable runs there 500 ms
                    // later.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // A non-empty static Deal_id means the payment was for a purchase,
                            // which must be reported. A null or empty one sends the user to the
                            // wallet page instead.
                            if (PayBuyActivity.Deal_id != null && PayBuyActivity.Deal_id.length() > 0) {
                                // The user id comes from the locally stored user info string,
                                // parsed with Gson.
                                UserInfo userInfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
                                paywx(userInfo.getUser_id(), PayBuyActivity.Deal_id);
                            } else{
                                Intent intent1 = new Intent();
                                intent1.setClass(WXPayEntryActivity.this, MineWalletActivity.class);
                                // If MineWalletActivity is already in the back stack, the
                                // activities above it are cleared instead of stacking a new copy.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);//跳转到星币页面
                                finish();
                            }
                        }
                    }, 500);
                    break;

                case -1://支付失败
                    dialog("支付失败！");
                    break;

                case -2://取消支付
                    dialog("取消支付！");
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    //向服务器提交购买结果
    private void paywx(final String u,final String deal_id){
        String url = Constant.SERVER_ADDRESS1+Constant.BUY_RESULT;
        // 生成请求对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG,s);

                        // The response code is parsed but not checked: PayResultActivity opens
                        // with whatever content and data the server returned, even on an error
                        // code.
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse1(s);
                        String resMsg = resDataMsg.getContent();
                        String resData = resDataMsg.getData();

                        Intent intent1=new Intent();
                        intent1.setClass(WXPayEntryActivity.this, PayResultActivity.class);
                        intent1.putExtra("paybuyrestlt_data", resData);
                        intent1.putExtra("paybuyrestlt_mseeage",resMsg);
                        startActivity(intent1);
                        finish();

                    }
                },
                new Response.ErrorListener() {
                    // On a network error nothing happens, so the activity stays open with no
                    // message.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }){
            //重写post的参数传递
            @Override
            public Map<String, String> getParams() {
                // Keys sort as dealID then u, giving "dealID=D&u=U&" before
                // Constant.COMMON_CONVENTION is appended and passed to Utils.getMD5.
                String sign="";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u",u);
                parms.put("dealID",deal_id);
                for (Object key : parms.keySet()) {
                    sign =sign+key+"="+parms.get(key)+"&";
                }
                String s = Utils.getMD5(sign + Constant.COMMON_CONVENTION);
                // Added after the signature is computed, so the sign value does not cover itself.
                parms.put("sign", s);
                return parms;
            }
        };
        // 添加请求到请求队列
        mRequestQueue.add(stringRequest);
    }

}
