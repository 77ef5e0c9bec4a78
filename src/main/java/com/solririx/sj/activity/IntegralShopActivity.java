/*
 * Shows a points mall. On creation it reads the stored user info, then asks the server for the
 * user's point balance and for page one of the mall items, and lists the items in a RecyclerView.
 * Tapping an item shows a shared progress dialog. Items marked available "1" only show a
 * coming-soon dialog, while "0" sends an exchange request with the user id and mall id, and a
 * successful exchange reloads both the list and the balance. All three POSTs share one Volley
 * queue, which onDestroy stops, and each signs its sorted key=value& pairs plus
 * Constant.COMMON_CONVENTION with Utils.getMD5.
 */
package com.solririx.sj.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.adapter.IntegralShopsAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.IntegralInfo;
import com.solririx.sj.model.ResponseDataIntegral;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralShopActivity extends BaseActivity {
    private static final String TAG = IntegralShopActivity.class.getSimpleName();
    private LinearLayout iback, Lin_record;

    private TextView myIntegral;
    /**
     * Parsed once in initView from Utils.getInfo; its user id is reused for the balance request
     * and for every exchange request.
     */
    private UserInfo userinfo;
    private RequestQueue mRequestQueue;


    private RecyclerView mRecyclerView;
    private IntegralShopsAdapter integralShopsAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Page number sent with the mall list request; the initial load and the refresh after an
     * exchange both send this value.
     */
    private String page = "1";
    /**
     * Created lazily on the first item tap and then reused; every exchange outcome, whether
     * success, server error or transport error, cancels it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shop);
        setToolbar();
        initView();
    }

    private void setToolbar() {
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
        Lin_record = (LinearLayout) findViewById(R.id.lin_record);
        Lin_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntegralShopActivity.this, ExchangeRecordActivity.class));
            }
        });
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        myIntegral = (TextView) findViewById(R.id.tv_myintegral);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_integral_shop);
        // User info must be parsed before the two requests, because both read its user id; the
        // requests are sent together and may answer in either order.
        userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        RequestVolleyIntegral(userinfo.getUser_id());
        RequestVolleyIntegralShop(page);
    }

    /**
     * Builds a new layout manager and adapter on each call, so a refresh after an exchange
     * replaces the whole list. The click listener closes over this list, so a position indexes
     * items from the same response.
     */
    private void fillIntegralInfo(final List<IntegralInfo> list) {
        mLayoutManager = new LinearLayoutManager(IntegralShopActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        integralShopsAdapter = new IntegralShopsAdapter(list);
        integralShopsAdapter.setOnItemClickListener(new IntegralShopsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(IntegralShopActivity.this);
                    mProgressDialog.setMessage("加载中...");
                    mProgressDialog.setCancelable(true);
                }
                mProgressDialog.show();
                // getAvailable is compared after trim, so " 0 " counts as "0". Only "0" sends an
                // exchange; "1" closes the progress dialog itself because no request follows.
                String mAvailable = list.get(position).getAvailable();
                if (mAvailable.trim().equals("1")) {
                    DialogTool.dialog(IntegralShopActivity.this, "敬请期待~");
                    if (mProgressDialog != null) {
                        mProgressDialog.cancel();
                    }
                } else if (mAvailable.trim().equals("0")) {
                    // Both ids are strings taken from the stored user info and the tapped item;
                    // the request's result, not this call, closes the progress dialog.
                    VolleyRequestintegralExchange(userinfo.getUser_id(), list.get(position).getMall_id());
                }
            }
        });
        mRecyclerView.setAdapter(integralShopsAdapter);
    }

    /**
     * Fetches one page of mall items. On "200" the data string is parsed into ResponseDataIntegral
     * and its list is rendered; any other code toasts the server message. Transport errors leave
     * the current list as it is.
     */
    private void RequestVolleyIntegralShop(final String page) {

        String url = Constant.SERVER_ADDRESS + Constant.INTEGRAL_MALL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();
                        if (resCode.equals("200")) {
                            ResponseDataIntegral responseDataIntegral = ParseTool.parseIntegralInfoResponse(resData);
                            List<IntegralInfo> listinte = responseDataIntegral.getList();
                            fillIntegralInfo(listinte);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    resMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String paramsString = "";
                // With the single key, the hashed string is "page=1&" followed by the shared
                // suffix; sign is put into the map only after hashing, so it never signs itself.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("page", page);
                for (Object key : parms.keySet()) {
                    paramsString = paramsString + key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(paramsString + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }


    /**
     * Exchanges mall item mall_id for user u. On success it shows a confirmation and re-requests
     * both the list and the balance, so the screen reflects the spent points and any changed
     * availability. On failure the server message is shown in a dialog.
     */
    private void VolleyRequestintegralExchange(final String u, final String mall_id) {
        String url = Constant.SERVER_ADDRESS + Constant.INTEGRAL_EXCHANGE;
        Log.i("jz", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, response);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        if (resCode.equals("200")) {
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();
                            }
                            DialogTool.dialog(IntegralShopActivity.this, "恭喜您兑换成功");
                            RequestVolleyIntegralShop(page);
                            RequestVolleyIntegral(userinfo.getUser_id());
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.cancel();
                            }
                            DialogTool.dialog(IntegralShopActivity.this, resMsg);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String paramsString = "";
                // TreeMap sorts its keys, so mall_id comes before u: for mall 7 and user 42 the
                // hashed string is "mall_id=7&u=42&" plus Constant.COMMON_CONVENTION.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("mall_id", mall_id);
                for (Object key : parms.keySet()) {
                    paramsString = paramsString + key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(paramsString + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent records each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Loads the user's record from MY_INFO only to show the integral field of its data object,
     * e.g. "120" becomes the remaining-points text. A JSONException is printed and leaves the text
     * unchanged, and a code other than "200" toasts the message.
     */
    private void RequestVolleyIntegral(final String u) {
        String url = Constant.SERVER_ADDRESS + Constant.MY_INFO;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, response);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resData = resDataMsg.getData();
                        String resMsg = resDataMsg.getMessage();

                        switch (resCode) {
                            case "200":
                                try {
                                    JSONObject data = new JSONObject(resData);
                                    String integral = data.getString("integral");
                                    myIntegral.setText("我的积分剩余：" + integral + "分");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Toast.makeText(IntegralShopActivity.this, resMsg, Toast.LENGTH_SHORT).show();
                                break;
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String paramsString = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);

                for (Object key : parms.keySet()) {
                    paramsString = paramsString + key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(paramsString + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the screen goes away; the queue is not
        // restarted in this class, so no request can be sent after this point.
        mRequestQueue.stop();
    }
}
