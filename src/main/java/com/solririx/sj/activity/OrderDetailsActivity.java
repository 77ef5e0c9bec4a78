/*
 * Shows one order passed in through the launching Intent, lets the user confirm receipt, and lists
 * parcel tracking when the order has a tracking number. onCreate wires the back arrow, reads the
 * OrderInfo from the extras, then initView renders every field and may start the tracking request.
 * Both network calls share one Volley queue created in initView. The tracking reply is parsed in
 * filldata into a RecyclerView, and a successful confirm reply hides the payment button.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.adapter.KuaidiAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.KuaiDiData;
import com.solririx.sj.model.KuaidiDetails;
import com.solririx.sj.model.OrderInfo;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.recyclerview.ShareView;
import com.solririx.sj.tools.CharsetJsonRequest;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = OrderDetailsActivity.class.getSimpleName();
    private TextView Tv_name;
    private TextView Tv_price;
    private TextView Tv_user_name;
    private TextView Tv_phone;
    private TextView TvAddress;
    private TextView TvStates;
    private TextView TvOrder;
    private TextView TvCreate;
    private TextView Tvfinish;
    private TextView Tv_stataa;
    private TextView tv_original_price;
    /**
     * Order shown by this screen. It is set only in setupIntent from the "order_delete" extra and
     * read by initView, onClick and OnShaiOrder.
     */
    private OrderInfo orderInfo;
    private SimpleDraweeView SImageOrder;
    private Button BtnPayment;
    private Button BtnCancel;
    /**
     * Created in initView, so neither request method may run before initView.
     */
    private RequestQueue mRequestQueue;
    private CountDownTimer timer,timer1,timer3;
    private LinearLayout iback;
    private RecyclerView KuaidiList;
    private RecyclerView.LayoutManager mLayoutManager;
    private KuaidiAdapter kuaidiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setToolbar();
        // Must run before initView, which reads orderInfo for every displayed field.
        setupIntent();
        initView();

    }

    public void onShareOrder(View view){
        // Sharing is offered only when the stored login flag equals 1. Any other value shows the
        // not-logged-in dialog instead.
        if (Utils.getUserIsLogin(OrderDetailsActivity.this)==1){
            new ShareView(OrderDetailsActivity.this).showShare();
        }else {
            DialogTool.dialog(OrderDetailsActivity.this, getString(R.string.text_no_login));
        }

    }
    public void OnShaiOrder(View view){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The order is forwarded under the same "order_delete" key that setupIntent reads here.
        bundle.putSerializable("order_delete", orderInfo);
        intent.putExtras(bundle);
        intent.setClass(getApplicationContext(), AddShaiActivity.class);
        // The new-task flag is needed because the activity is started from the application context
        // rather than from this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
    private void initView() {
        Tv_name = (TextView) findViewById(R.id.text_order_name);
        Tv_price = (TextView) findViewById(R.id.text_order_price);
        Tv_user_name = (TextView) findViewById(R.id.text_user_name);
        Tv_phone = (TextView) findViewById(R.id.text_phone);
        TvAddress = (TextView) findViewById(R.id.text_adress);
        TvStates = (TextView) findViewById(R.id.text_state);
        TvOrder = (TextView) findViewById(R.id.text_order);
        TvCreate = (TextView) findViewById(R.id.text_order_create);
        Tvfinish = (TextView)findViewById(R.id.text_price_finish);
        Tv_stataa = (TextView)findViewById(R.id.text_dingjin_price);
        SImageOrder = (SimpleDraweeView) findViewById(R.id.image_order_head);
        BtnPayment = (Button) findViewById(R.id.btn_payment);
        BtnCancel = (Button) findViewById(R.id.btn_cancel);
        KuaidiList = (RecyclerView)findViewById(R.id.list_kuaidi);
        tv_original_price = (TextView)findViewById(R.id.tv_original_price);
        BtnPayment.setOnClickListener(this);
        BtnCancel.setOnClickListener(this);
        // Cancel stays hidden for every order. Only the payment button's visibility depends on the
        // status below.
        BtnCancel.setVisibility(View.INVISIBLE);

        SImageOrder.setImageURI(Uri.parse(orderInfo.getHead_img_url()));
        Tv_name.setText(orderInfo.getName());
        // The top price shows before_price, while the finish line below shows buy_price. Their
        // difference becomes the discount.
        Tv_price.setText("￥"+orderInfo.getBefore_price());
        Tv_user_name.setText(orderInfo.getReal_name());
        Tv_phone.setText(orderInfo.getPhone());
        TvAddress.setText(orderInfo.getAddress());
        TvOrder.setText(orderInfo.getDeal_id());
        TvCreate.setText(orderInfo.getExpress_order());
        Tvfinish.setText("￥"+orderInfo.getBuy_price());
        tv_original_price.setText("原价："+orderInfo.getOriginal_price()+"元");
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        // The discount is before_price minus buy_price, rounded to two decimals. Locale.US keeps
        // the separator a dot. For example, before "100.00" and buy "85.5" give "14.50". Both
        // strings must parse as doubles, or parseDouble throws.
        String coupon = String.format(Locale.US, "%.2f", Double.parseDouble(orderInfo.getBefore_price())-Double.parseDouble(orderInfo.getBuy_price()));
        // deal_by "1" labels the difference as a deposit coupon and "2" as balance. Any other
        // value leaves the layout's default text in place.
        if (orderInfo.getDeal_by().equals("1")){
            Tv_stataa.setText("定金券：¥"+coupon);
        }else if (orderInfo.getDeal_by().equals("2")){
            Tv_stataa.setText("速降余额：¥"+coupon);
        }
        // Tracking is requested only when an express order number exists. An empty string skips
        // the request, and the list stays empty.
        if (!orderInfo.getExpress_order().equals("")){
            RequestVolleyKuaidi(orderInfo.getExpress(),orderInfo.getExpress_order());

        }
        // Only status "4" shows the payment button, which on this screen confirms receipt. Status
        // "3" and every other status hide it.
        if (orderInfo.getStatus().equals("3")){
            BtnPayment.setVisibility(View.INVISIBLE);
        }else if (orderInfo.getStatus().equals("4")){
            BtnPayment.setVisibility(View.VISIBLE);
        }else {
          BtnPayment.setVisibility(View.INVISIBLE);
        }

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
                // Sends the logged-in user's id, parsed from the stored user info, together with
                // this order's deal id.
                RequestVolleyEnsure_get(ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext())).getUser_id(),orderInfo.getDeal_id());

                break;
            case R.id.btn_cancel:
                break;
            default:
                break;
        }
    }

    /**
     * Parses the tracking JSON with Gson and installs a new layout manager and adapter on each
     * reply. A repeated reply therefore replaces the list instead of appending to it.
     */
    private void filldata(String _data){
        Gson gson = new Gson();
        KuaidiDetails kuaidiDetails = gson.fromJson(_data, KuaidiDetails.class);
        Log.e(TAG, kuaidiDetails.getState());
        List<KuaiDiData> mlist = kuaidiDetails.getData();
        mLayoutManager = new LinearLayoutManager(OrderDetailsActivity.this);
        KuaidiList.setLayoutManager(mLayoutManager);
        kuaidiAdapter = new KuaidiAdapter(OrderDetailsActivity.this, mlist);
        KuaidiList.setAdapter(kuaidiAdapter);
        System.out.println(kuaidiDetails.getCom());


    }





    /**
     * Posts the carrier code and tracking number as the form fields kdtpye and kd_id. Errors reach
     * an empty listener, so a failure leaves the list empty.
     */
    private void RequestVolleyKuaidi(final String kdtpye,final String kd_id) {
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
                parms.put("kdtpye", kdtpye);
                parms.put("kd_id", kd_id);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }



    /**
     * Confirms receipt of the order. The server reply is judged only by its code field.
     */
    private void RequestVolleyEnsure_get(final String u, final String deal_id) {
        String url = Constant.SERVER_ADDRESS + Constant.ENSURE_GET;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        // Code "200" hides the button so receipt cannot be confirmed twice from
                        // this screen, then shows a receipt-confirmed toast. Any other code shows
                        // the server's message.
                        if (resCode.equals("200")){
                            BtnPayment. setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(),"确认收货成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                String url_params = "";
                // TreeMap keeps the keys sorted, so the signed string is always in the same order.
                // For example, u "7" and deal_id "42" yield "deal_id=42&u=7&" before the suffix is
                // appended.
                TreeMap<String, String> parms = new TreeMap<>();
                parms.put("u", u);
                parms.put("deal_id", deal_id);
                // sign = MD5 of the sorted "key=value&" pairs plus the shared suffix
                for (Object key: parms.keySet()) {
                    url_params += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(url_params + Constant.COMMON_CONVENTION);
                // sign is added after hashing, so it is sent with the request but never hashed
                // into its own value.
                parms.put("sign", sign);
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
