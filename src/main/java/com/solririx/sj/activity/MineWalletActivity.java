/*
 * Shows the logged-in user's wallet balance and ticket list, and leads to the recharge or
 * withdrawal screens. Each onResume reads the stored user info and sends two signed POST requests
 * on a Volley queue owned by this activity. The wallet response fills the balance text and caches
 * the raw value in deposit. The ticket response is parsed a second time and put into a fresh
 * RecyclerView adapter. The withdrawal button opens a confirmation dialog that hands the cached
 * deposit string to DepositActivity; the queue is created in initView and stopped in onDestroy.
 */
package com.solririx.sj.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.adapter.TicketAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.ResponseTicket;
import com.solririx.sj.model.TicketInfo;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MineWalletActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MineWalletActivity.class.getSimpleName();
    private Button BtnRecharge;
    private Button BtnDeposit;
    private TextView MineWallet;
    /**
     * Intent extra key under which the cached balance string is passed to DepositActivity; the
     * receiving screen must read the same key.
     */
    public static final String DEPOSIT_MINE = "deposit";
    private LinearLayout noArch;
    /**
     * Raw balance string from the last successful wallet response; it stays empty until that
     * response arrives, so confirming a withdrawal earlier passes an empty string.
     */
    private String deposit = "";
    private RequestQueue mRequestQueue;
    private RecyclerView mRecyclerView;
    private LinearLayout iback;
    /**
     * Ticket page sent on each resume; it stays "1" within this class.
     */
    private String page="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        // Both setup calls must finish here, because onResume runs next and sends requests through
        // the queue that initView creates.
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

    private void initView() {
        noArch= (LinearLayout) findViewById(R.id.no_arch);
        MineWallet = (TextView) findViewById(R.id.text_wallet);
        BtnRecharge = (Button) findViewById(R.id.btn_recharge);
        BtnDeposit= (Button) findViewById(R.id.btn_deposit);
        mRecyclerView= (RecyclerView) findViewById(R.id.recyclerview_ticket);
        BtnRecharge.setOnClickListener(this);
        BtnDeposit.setOnClickListener(this);
        // Queue owned by this activity; both requests below are added to it, and onDestroy stops
        // it.
        mRequestQueue =Volley.newRequestQueue(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloading on every resume refreshes balance and tickets after returning from
        // RechargeActivity or DepositActivity. The user id comes from the locally stored user
        // info, so that info must be present.
        UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
        RequestVolleyMyWallet(userinfo.getUser_id());
        RequestVolleyMyTickets(userinfo.getUser_id(),page);
    }


    /**
     * Posts the signed user id u to the wallet endpoint. On code "200" the data string is shown
     * with a yuan prefix and cached in deposit; any other code shows the server message, and a
     * network failure shows a connection-error toast.
     */
    private void RequestVolleyMyWallet(final String u) {
        String url = Constant.SERVER_ADDRESS + Constant.MY_WALLET;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();
                        if (resCode.equals("200")) {
                            MineWallet.setText("￥"+resData);
                            deposit=resData;
                        } else {
                            Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                String s = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                // sign = MD5 of the sorted key=value& pairs plus the shared suffix
                Set keys = parms.keySet();
                for (Object key : keys) {
                    s += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(s + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Second-stage parse: the envelope's data field is itself JSON describing a ticket page.
     */
    private ResponseTicket parseResponse(String _data) {
        return new Gson().fromJson(_data, ResponseTicket.class);
    }
    /**
     * Builds a new adapter and layout manager on every response, replacing whatever list was shown
     * before.
     */
    private void fillDataTick(List<TicketInfo> list) {
        TicketAdapter ticketAdapter = new TicketAdapter(getApplicationContext(),list);
        mRecyclerView.setAdapter(ticketAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
    /**
     * Uses the same envelope and signing scheme as the wallet request, plus a page field; the
     * parsed list goes straight to the RecyclerView.
     */
    private void RequestVolleyMyTickets(final String u,final String page) {
        String url = Constant.SERVER_ADDRESS + Constant.MY_TICKETS;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();
                        if (resCode.equals("200")) {
                            ResponseTicket responseTicket=parseResponse(resData);
                            List<TicketInfo> listTick=responseTicket.getList();
                            fillDataTick(listTick);
                        } else {
                            Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                String s = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("page", page);
                // sign = MD5 of the sorted key=value& pairs plus the shared suffix
                Set keys = parms.keySet();
                for (Object key : keys) {
                    s += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(s + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }




    @Override
    public void onClick(View v) {
        Intent intent= new Intent();
        // Recharge opens its screen directly. Withdrawal first asks for confirmation and passes
        // the same empty intent so the dialog can fill it.
        switch (v.getId()) {
            case R.id.btn_recharge:
                intent.setClass(getApplicationContext(),RechargeActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_deposit:
                dialogTiXian(this,"你确定要进行提现操作吗？",intent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the withdrawal confirmation. The button labelled to confirm puts deposit into the
     * intent and starts DepositActivity; the one labelled to cancel only dismisses the dialog.
     * deposit is read when the button is pressed, so a balance that arrived after the dialog
     * opened is still sent.
     */
    private void dialogTiXian(Context context, String s, final Intent intent){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提现");
        builder.setMessage(s);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                intent.putExtra(DEPOSIT_MINE,deposit);
                intent.setClass(MineWalletActivity.this,DepositActivity.class);
                startActivity(intent);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onBackPressed handles the back key, and returning true consumes it; other keys fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so queued requests are not processed once the activity is
        // destroyed.
        mRequestQueue.stop();
    }
}
