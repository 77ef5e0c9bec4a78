/*
 * Starts a WeChat app payment as soon as it is constructed. The constructor stores the order
 * fields, creates a Volley queue and a WeChat API object, then calls pay_wx. That method POSTs the
 * signed order fields to the server's /wxpays endpoint. On a "200" code, the returned prepay data
 * is turned into a PayReq and sent to WeChat through api.sendReq. The queue is stopped after the
 * first reply or error, so each instance serves one payment.
 */
package com.solririx.sj.tools;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ReqPaywx;
import com.solririx.sj.model.WxResponVolleyData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;

public class Wx_pay {
    private String out_trade_no;
    private String fee;
    private String attach;
    private Context mContext;//上下文对象
    private IWXAPI api;//微信支付
    private RequestQueue mRequestQueue; // Volley请求队列


    public Wx_pay(Context context,String out_trade_no,String fee,String attach)
    {
        this.mContext=context;
        this.out_trade_no=out_trade_no;
        this.fee=fee;
        this.attach=attach;
        // A new queue per instance, so stopping it in the callbacks affects only this payment.
        this.mRequestQueue = Volley.newRequestQueue(mContext);//订单支付
        this.api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");//创建一个api对象
        // Called last, after mRequestQueue and api are set, because both callbacks use those
        // fields.
        pay_wx(out_trade_no,fee, attach);
    }
    /**
     * 微信支付
     * @param out_trade_no 订单编号
     * @param fee 支付金额
     * @param attach 订单描述
     */
    private void pay_wx(final String out_trade_no, final String fee, final String attach) {
        String Url = Constant.SERVER_ADDRESS1 + "/wxpays";
        Toast.makeText(mContext, "获取订单中...", Toast.LENGTH_SHORT).show();
        // 生成请求对象
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String content) {
                        // Stopping here means the queue accepts no further work, which is why a
                        // new Wx_pay is needed for another attempt.
                        mRequestQueue.stop();//一次支付只发这一个请求
                        Log.e("get server pay params:", content);
                        Gson gson = new Gson();
                        WxResponVolleyData resDataMsg = gson.fromJson(content, WxResponVolleyData.class);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getContent();
                        // Only read when the code is "200"; its appId, prepay id, nonce, timestamp
                        // and sign all come from the server, while the partner id and package
                        // value are fixed here.
                        ReqPaywx reqPaywx = resDataMsg.getData();

                        // Any other code only shows the server's content text; no request goes to
                        // WeChat.
                        if (resCode.equals("200")) {
                            PayReq req = new PayReq();
                            req.appId       = reqPaywx.getAppid();
                            req.partnerId   = "YOUR_WX_PARTNER_ID";
                            req.prepayId    = reqPaywx.getPrepay_id();
                            req.nonceStr    = reqPaywx.getNonce_str();
                            req.timeStamp   = reqPaywx.getTimestamp();
                            req.packageValue = "Sign=WXPay";
                            req.sign        = reqPaywx.getSign();
                            req.extData     = "app data"; // optional
                            // The payment outcome is not returned here; the WeChat SDK delivers it
                            // to an IWXAPIEventHandler such as WXPayEntryActivity.
                            api.sendReq(req);
                        } else {
                            Log.d("PAY_GET", "返回错误" + resMsg);
                            Toast.makeText(mContext, "返回错误"+resMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        mRequestQueue.stop();
                        Toast.makeText(mContext, "连接错误!请重试", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            public Map<String, String> getParams() {
                // The signature string is built from the sorted keys, so the order is attach, fee,
                // out_trade_no. For example, it gives "attach=A&fee=F&out_trade_no=N&", with the
                // trailing ampersand kept, and then Constant.COMMON_CONVENTION is appended before
                // Utils.getMD5.
                String sign="";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("out_trade_no", out_trade_no);//订单ID
                parms.put("fee", fee);//支付金额
                parms.put("attach", attach);//订单描述
                for (Object key : parms.keySet()) {
                    sign =sign+key+"="+parms.get(key)+"&";
                }
                String s = Utils.getMD5(sign + Constant.COMMON_CONVENTION);//获取签名
                // Added after the loop, so the sign value is not part of the string it signs.
                parms.put("sign", s);
                return parms;
            }
        };
        // 添加请求到请求队列
        mRequestQueue.add(stringRequest);
    }

}
