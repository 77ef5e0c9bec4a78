/*
 * Payment screen for a won item. It decodes the BuyResult JSON from the launch intent, shows the
 * prices, and runs a countdown that closes the screen when the payment window ends. Choosing an
 * address goes through ManageAdressActivity for a result. Paying stores the deal id in the static
 * Deal_id and hands the deal id, price and name to Wx_pay. The timer is cancelled in onDestroy.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.model.BuyResult;
import com.solririx.sj.tools.Wx_pay;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

//拍到商品后的付款页面
public class PayBuyActivity extends BaseActivity implements View.OnClickListener {
    //正在微信支付的订单,WXPayEntryActivity支付成功后用它查询结果;为空时是余额充值
    public static String Deal_id;
    /**
     * Request code that matches the address picker's result in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1;
    private BuyResult buyResult;
    private TextView TvAddress, TvRemainTime;
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_buy);
        Intent intent = getIntent();
        // The intent carries the JSON, the image URL and the original price under keys defined in
        // HomeSolriRixActivity.
        buyResult = new Gson().fromJson(intent.getStringExtra(HomeSolriRixActivity.HOMESPEEDJUMPS_DATA), BuyResult.class);
        // Prices arrive as strings, and a non-numeric value makes parseFloat throw
        // NumberFormatException in onCreate.
        float beforePrice = Float.parseFloat(buyResult.getBefore_price());
        float buyPrice = Float.parseFloat(buyResult.getBuy_price());
        // Prints two decimals. A before price of 99 and a buy price of 79.5 show as a 99.00 deal
        // price, a 19.50 deposit or balance line (the label is chosen by deal_by "1") and 79.50
        // still to pay.
        DecimalFormat df = new DecimalFormat("0.00");

        ((SimpleDraweeView) findViewById(R.id.image_good)).setImageURI(Uri.parse(intent.getStringExtra(HomeSolriRixActivity.HOMESPEEDJUMPS_URL)));
        ((TextView) findViewById(R.id.text_good_name)).setText(buyResult.getName());
        ((TextView) findViewById(R.id.text_original_price)).setText("原价：" + intent.getStringExtra(HomeSolriRixActivity.HOMESPEEDJUMPS_ORIGINAL_PRICE) + "元");
        ((TextView) findViewById(R.id.text_deal_price)).setText("成交价：" + df.format(beforePrice) + "元");
        ((TextView) findViewById(R.id.text_deposit)).setText((buyResult.getDeal_by().equals("1") ? "定金券：" : "速降余额：") + df.format(beforePrice - buyPrice) + "元");
        ((TextView) findViewById(R.id.text_pay_price)).setText("还需支付：" + df.format(buyPrice) + "元");
        TvAddress = (TextView) findViewById(R.id.text_address);
        TvRemainTime = (TextView) findViewById(R.id.text_remain_time);
        findViewById(R.id.lin_address).setOnClickListener(this);
        findViewById(R.id.btn_pay_wx).setOnClickListener(this);
        findViewById(R.id.lin_back_arrow).setOnClickListener(this);

        // Remaining seconds are scaled to milliseconds with one tick per second, so "300" gives
        // 300000 ms. onTick divides with integer truncation, so 299400 ms shows 299.
        mTimer = new CountDownTimer(Long.parseLong(buyResult.getRemain_seconds()) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TvRemainTime.setText("支付剩余倒计时：" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                Toast.makeText(getApplicationContext(), "支付超时", Toast.LENGTH_SHORT).show();
                // Closes the screen when the time runs out, whatever the state of the payment.
                finish();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_address:
                Intent intent = new Intent(this, ManageAdressActivity.class);
                // FLAG "1" and the deal id are passed so the address screen knows it is picking
                // for this deal.
                intent.putExtra(ManageAdressActivity.FLAG, "1");
                intent.putExtra(ManageAdressActivity.DEAL_ID, buyResult.getDeal_id());
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.btn_pay_wx:
                // Set before Wx_pay is built so that the payment result screen can read which deal
                // was being paid.
                Deal_id = buyResult.getDeal_id();
                new Wx_pay(this, buyResult.getDeal_id(), buyResult.getBuy_price(), buyResult.getName());
                break;
            case R.id.lin_back_arrow:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the picker is left without a result, and the shown address is then
        // kept.
        if (requestCode == REQUEST_ADDRESS && data != null) {
            TvAddress.setText(data.getStringExtra(ManageAdressActivity.AREA));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and onFinish from acting on a destroyed screen.
        mTimer.cancel();
    }
}
