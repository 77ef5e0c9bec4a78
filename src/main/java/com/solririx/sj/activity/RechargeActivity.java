/*
 * Tops up the wallet balance through Wx_pay. The preset buttons only fill the amount field.
 * Confirm reads that field, rejects an empty value with a toast, clears PayBuyActivity.Deal_id and
 * starts the payment with a generated id and a fixed description.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solririx.sj.R;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.solririx.sj.tools.Wx_pay;
import com.umeng.analytics.MobclickAgent;

//余额充值(微信支付)
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText EdMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        EdMoney = (EditText) findViewById(R.id.edit_recharge);
        findViewById(R.id.btn_recharge_10).setOnClickListener(this);
        findViewById(R.id.btn_recharge_50).setOnClickListener(this);
        findViewById(R.id.btn_recharge_affirm).setOnClickListener(this);
        findViewById(R.id.lin_back_arrow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge_10:
                EdMoney.setText("10");
                break;
            case R.id.btn_recharge_50:
                EdMoney.setText("50");
                break;
            case R.id.btn_recharge_affirm:
                // The amount is sent as typed; only the empty string is rejected here.
                String fee = String.valueOf(EdMoney.getText());
                if (fee.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入充值金额", Toast.LENGTH_SHORT).show();
                    // break leaves the switch, so no payment starts.
                    break;
                }
                //不是订单支付,支付成功后回到钱包
                PayBuyActivity.Deal_id = null;
                // The user id is read from the stored user info when confirm is tapped.
                String userId = ParseTool.parseUserInfoInfo(Utils.getInfo(this)).getUser_id();
                // The id combines the user id and the current milliseconds, e.g.
                // "recharge_7_<millis>", so each attempt gets a different id.
                new Wx_pay(this, "recharge_" + userId + "_" + System.currentTimeMillis(), fee, "余额充值");
                break;
            case R.id.lin_back_arrow:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
