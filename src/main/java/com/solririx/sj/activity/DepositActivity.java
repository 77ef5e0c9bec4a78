/*
 * Withdrawal screen: shows the wallet balance passed in by the caller and sends an entered amount
 * to the withdraw endpoint. On success it lowers the shown balance locally and opens a
 * confirmation screen. initView binds the views, reads the balance extra into moneys and creates
 * the request queue. Each button click reads the stored user id and posts a signed request. The
 * display and the success handler share moneys, and the handler subtracts from it.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

public class DepositActivity extends BaseActivity {
    private static final String TAG = DepositActivity.class.getSimpleName();
    private LinearLayout iback;
    private TextView TvDeposti;
    private EditText EtDeposit;
    /**
     * Balance text from the intent extra. It is kept so each successful withdrawal can subtract
     * from it and show the new value.
     */
    private String moneys;
    private Button BtnDeposit;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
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
        TvDeposti = (TextView) findViewById(R.id.text_wallet_deposit);
        EtDeposit = (EditText) findViewById(R.id.edit_wallet_deposit);
        BtnDeposit = (Button) findViewById(R.id.btn_affirm_deposit);
        BtnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty field is rejected here. Any other text goes to the server as
                // typed.
                if (EtDeposit.getText().toString().equals("")) {

                    Toast.makeText(getApplicationContext(), "请输入提现金额!", Toast.LENGTH_SHORT
                    ).show();
                } else {

                    // The user id comes from the locally stored user info, parsed again on every
                    // click.
                    UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
                    RequestVolleyWithDraw(userinfo.getUser_id(), String.valueOf(EtDeposit.getText()));


                }


            }
        });
        // The extra key is set by MineWalletActivity, and the text is shown with a yuan-sign
        // prefix.
        moneys = getIntent().getStringExtra(MineWalletActivity.DEPOSIT_MINE);
        TvDeposti.setText("￥" + moneys);

        // Created at the end of initView, but clicks cannot arrive before onCreate returns, so the
        // queue exists before any request.
        mRequestQueue = Volley.newRequestQueue(this);

    }

    private void RequestVolleyWithDraw(final String u, final String money) {
        String url = Constant.SERVER_ADDRESS + Constant.WITHDRAW;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, response);
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();


                if (resCode.equals("200")) {
                    // Subtracts locally instead of refetching. For example, balance "100.5" and
                    // money "20" give 80.5, which "0.00" formats as "80.50". That value then
                    // becomes the base for the next withdrawal.
                    double remain = Double.parseDouble(moneys) - Double.parseDouble(money);
                    DecimalFormat df = new DecimalFormat("0.00");
                    EtDeposit.setText("");
                    moneys = df.format(remain);
                    TvDeposti.setText("￥" + moneys);
                    startActivity(new Intent(DepositActivity.this, TiXianOKActivity.class));


                } else {
                    // The input is also cleared on failure, so the next attempt starts empty.
                    EtDeposit.setText("");
                    Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();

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
                // Sorted keys put "money" before "u", so the hashed text looks like
                // "money=20&u=7&" followed by the shared constant. The sign is added after
                // hashing.
                String query = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                //u
                parms.put("u", u);
                //money
                parms.put("money", money);
                //组装sign
                for (Object key : parms.keySet()) {
                    query += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(query + Constant.COMMON_CONVENTION);
                //组装同意参数
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume/pause pair for this screen, matching the call in onPause.
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

}
