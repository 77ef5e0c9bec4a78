/*
 * Shows an order passed in through the Intent and requests parcel tracking for it. onCreate wires
 * the back arrow, reads the OrderInfo from the "order_delete" extra, then calls initView. initView
 * fills in the name, buy price, recipient, phone and address, creates the Volley queue and fires
 * the tracking request. The tracking reply is parsed but only logged. The payment button opens the
 * web order screen.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.KuaidiDetails;
import com.solririx.sj.model.OrderInfo;
import com.solririx.sj.tools.CharsetJsonRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusfourActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = OrderStatusfourActivity.class.getSimpleName();
    private TextView Tv_name;
    private TextView Tv_price;
    private TextView Tv_user_name;
    private TextView Tv_phone;
    private TextView TvAddress;
    /**
     * Set in setupIntent and read in initView. The Intent must carry it, or initView fails at the
     * first field it reads.
     */
    private OrderInfo orderInfo;
    private SimpleDraweeView SImageOrder;
    private Button BtnPayment;
    private Button BtnCancel;
    /**
     * Created in initView just before RequestVolleyKuaidi queues onto it.
     */
    private RequestQueue mRequestQueue;
    private LinearLayout iback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_statusfour);
        setToolbar();
        // Runs before initView because initView reads orderInfo.
        setupIntent();
        initView();
    }



    private void initView() {
        Tv_name = (TextView) findViewById(R.id.text_order_name);
        Tv_price = (TextView) findViewById(R.id.text_order_price);
        Tv_user_name = (TextView) findViewById(R.id.text_user_name);
        Tv_phone = (TextView) findViewById(R.id.text_phone);
        TvAddress = (TextView) findViewById(R.id.text_adress);
        SImageOrder = (SimpleDraweeView) findViewById(R.id.image_order_head);
        BtnPayment = (Button) findViewById(R.id.btn_payment);
        BtnCancel = (Button) findViewById(R.id.btn_cancel);
        BtnPayment.setOnClickListener(this);
        BtnCancel.setOnClickListener(this);
        // Cancel is always hidden on this screen.
        BtnCancel.setVisibility(View.INVISIBLE);
        SImageOrder.setImageURI(Uri.parse(orderInfo.getHead_img_url()));
        Tv_name.setText(orderInfo.getName());
        // Unlike OrderDetailsActivity, the price shown here is buy_price, not before_price.
        Tv_price.setText("￥"+orderInfo.getBuy_price());
        Tv_user_name.setText(orderInfo.getReal_name());
        Tv_phone.setText(orderInfo.getPhone());
        TvAddress.setText(orderInfo.getAddress());
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        RequestVolleyKuaidi();
    }

    private void setToolbar() {
        iback = (LinearLayout)findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    private void setupIntent() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            orderInfo = (OrderInfo) intent.getExtras().getSerializable("order_delete");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_payment:
                Intent intent = new Intent();
                // Opens OrderWebActivity without extras, so that screen receives no data about
                // this order from here.
                intent.setClass(OrderStatusfourActivity.this,OrderWebActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_cancel:
                break;
            default:
                break;
        }
    }

    /**
     * Parses the reply into KuaidiDetails but only logs its state and com values. Nothing on
     * screen changes.
     */
    private void filldata(String _data){
        Gson gson = new Gson();
        KuaidiDetails kuaidiDetails = gson.fromJson(_data, KuaidiDetails.class);
        Log.e(TAG, kuaidiDetails.getState());
        System.out.println(kuaidiDetails.getCom());


    }


    /**
     * The form fields kdtpye and kd_id carry fixed values, not fields of orderInfo, so the reply
     * is the same for every order shown.
     */
    private void RequestVolleyKuaidi() {
        String url = Constant.KUAIDI_HUNDRED;
        CharsetJsonRequest stringRequest = new CharsetJsonRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);
                        filldata(s);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("kdtpye", "shentong");
                parms.put("kd_id","968302411815");
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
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
