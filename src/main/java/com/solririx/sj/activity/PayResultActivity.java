/*
 * Shows the outcome of a payment from two Intent extras. One is a result message, which picks the
 * success or failure layout. The other is a JSON string with the order's deal id, recipient, phone
 * and address. initView binds the views, chooses the layout from the message, then hands the JSON
 * to parseData for the labels. Two public handlers lead on to the order list or back to the home
 * screen.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solririx.sj.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultActivity extends BaseActivity {

    private TextView TvNmae;
    private TextView TvPhone;
    private TextView TvAddress;
    private TextView Tvdeal;
    private ImageView imageView;
    private LinearLayout linearLayoutsuccess;
    private LinearLayout linearLayoutfail;
    private TextView TvCongratulations;
    private TextView TvTextOne;
    private TextView Tvtitle;

    private LinearLayout lback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        initView();
    }

    private void  initView(){
        lback = (LinearLayout)findViewById(R.id.lin_back_arrow);
        linearLayoutsuccess = (LinearLayout)findViewById(R.id.lin_success);
        linearLayoutfail = (LinearLayout)findViewById(R.id.lin_fialure);
        Tvtitle = (TextView)findViewById(R.id.tx_title_name);
        Tvdeal = (TextView)findViewById(R.id.text_deal_id);
        TvNmae = (TextView)findViewById(R.id.text_real_name);
        TvPhone = (TextView)findViewById(R.id.text_phone);
        TvAddress = (TextView)findViewById(R.id.text_address);
        TvCongratulations = (TextView)findViewById(R.id.text_one);
        TvTextOne = (TextView)findViewById(R.id.text_two);
        imageView = (ImageView)findViewById(R.id.image_result);
        /*
        返回键监听
         */
        lback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both extras are required: a missing message makes equals throw, and the data string is
        // parsed below.
        String data  = getIntent().getStringExtra("paybuyrestlt_data");
        String BuyMessage = getIntent().getStringExtra("paybuyrestlt_mseeage");
        // Only the exact text "成功" (success) counts as a successful payment. Any other message is
        // shown as the failure reason in the failure layout.
        if (BuyMessage.equals("成功")){
            Tvtitle.setText("支付成功");
            TvCongratulations.setText("支付成功");
            imageView.setImageResource(R.drawable.ic_pay_success);
            linearLayoutsuccess.setVisibility(View.VISIBLE);
        }else {
            Tvtitle.setText("支付失败");
            TvCongratulations.setText("支付失败");
            TvTextOne.setVisibility(View.VISIBLE);
            TvTextOne.setText(BuyMessage);
            imageView.setImageResource(R.drawable.ic_pay_failure);
            linearLayoutfail.setVisibility(View.VISIBLE);
        }
        parseData(data);

    }

    private void  parseData(String _data){
        // The fields start as null so the labels below can still be set after a parse failure.
        String deal_id = null,real_name = null,phone = null,address = null;
        try {
            // A missing key throws at its getString but keeps the values read before it. For
            // example, if "phone" is absent, deal_id and real_name are set, while phone and
            // address stay null and appear as "null" in their labels.
            JSONObject jsonObject = new JSONObject(_data);
            deal_id = jsonObject.getString("deal_id");
            real_name = jsonObject.getString("real_name");
            phone = jsonObject.getString("phone");
            address = jsonObject.getString("address");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Tvdeal.setText("订单号："+deal_id);
        TvNmae.setText("收款人："+real_name);
        TvPhone.setText("联系电话："+phone);
        TvAddress.setText("收款地址："+address);
    }
    /**
     * Opens OrderSpeedActivity on top of this screen without extras.
     */
    public void OnSeeOrder(View view){
        Intent intent = new Intent();
        intent.setClass(PayResultActivity.this,OrderSpeedActivity.class);
        startActivity(intent);
    }
    public void onBackHome(View view){
        Intent intent = new Intent();
        intent.setClass(PayResultActivity.this,MainActivity.class);
        // Passes indicator 0 to MainActivity. CLEAR_TOP removes the activities above an existing
        // MainActivity in the task, this screen included, instead of stacking a new one.
        intent.putExtra("indicator",0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking needs onResume and onPause to be paired in each activity.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
