/*
 * Shows one auction period for an item whose price falls in a straight line from the original
 * price at the start time to zero at the end time. getIntents and then fillData set the shared
 * fields rp, starttime, endtime, price and timed_value. After that, PriceThread redraws the
 * falling price on six digit views about every 100 ms. The bid list is fetched once from fillData,
 * again on each swipe refresh, and every 5 seconds while the screen is resumed: a Timer posts
 * message 1 to doActionHandler, which starts the request. A buy runs as a chain: the buy button,
 * then optionally a confirm dialog, then RequestVolleydealQuestion to choose how to pay, then
 * RequestVolleyDodeal, and on success PayBuyActivity opens. Every POST is signed with an MD5 over
 * its sorted parameters plus a shared constant.
 */
package com.solririx.sj.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.adapter.ChujiaAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.customview.GoSuccessView;
import com.solririx.sj.fragment.HomeFragment;
import com.solririx.sj.model.BuyList;
import com.solririx.sj.model.DodealQuestion;
import com.solririx.sj.model.MainPageInfo;
import com.solririx.sj.model.NewResponVolleyData;
import com.solririx.sj.model.RequestBuylist;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.recyclerview.NumChangeViewTwo;
import com.solririx.sj.recyclerview.ShareView;
import com.solririx.sj.tools.DialogTool;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.StringUtils;
import com.solririx.sj.tools.TimeTools;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSolriRixActivity extends BaseActivity {
    private static final String TAG = HomeSolriRixActivity.class.getSimpleName();

    private LinearLayout     icBack;
    private RecyclerView     recyclerView;
    private ChujiaAdapter chujiaAdapter;
    private RequestQueue mRequestQueue;
    private SwipeRefreshLayout  swipeRefreshLayout;
    private SimpleDraweeView simpleDraweeView;
    private TextView     mPrice1;
    private TextView     mPrice2;
    private TextView     mGoodName;
    private TextView     textUrl;
    private TextView     TvNoOne;
    private TextView     mNum;
    private LinearLayout  ralyuan;
    private LinearLayout  ralyuanxiao;
    private NumChangeViewTwo text1;
    private NumChangeViewTwo text2;
    private NumChangeViewTwo text3;
    private NumChangeViewTwo text4;
    private NumChangeViewTwo text5;
    private NumChangeViewTwo text6;

    @Bind(R.id.text_like)
    TextView                textLike;

    private RecyclerView.LayoutManager     mLayoutManager;
    /**
     * Milliseconds read from the intent, 0 if absent. Every price calculation subtracts it from
     * the time left, so a positive value lowers the price shown and sent.
     */
    private long             timed_value = 0L;
    /**
     * Start and end of the period in epoch milliseconds, parsed in fillData. Both stay 0 if
     * parsing fails.
     */
    private long             starttime = 0L;
    private long             endtime = 0L;
    private boolean          isAnime = true;
    private boolean          isAnimePrices = true;
    /**
     * Null means no polling. onResume creates it, and onPause and fillDataBuylist cancel it and
     * set it to null so the next onResume schedules a fresh one.
     */
    private Timer mTimer = null;

    @Bind(R.id.lin_like)
    LinearLayout          linLike;
    @Bind(R.id.lin_share)
    LinearLayout          linShare;

    /**
     * Extra keys that RequestVolleyDodeal puts on the intent for PayBuyActivity.
     */
    public static final String HOMESPEEDJUMPS_DATA        = "homeSolririx_data";
    public static final String HOMESPEEDJUMPS_URL         = "homeSolririx_url";
    public static final String HOMESPEEDJUMPS_ID          = "homeSolririx_id";
    public static final String HOMESPEEDJUMPS_ORIGINAL_PRICE = "homeSolririx_original_price";

    private MainPageInfo     rp;
    private PriceThread mPriceThread;
    /**
     * The original price as a float. It is the value at starttime that every calculation scales
     * down.
     */
    private float price;
    /**
     * Its tag is set by fillDataBuylist to "0" or "1". The click listener reads it to decide
     * whether to confirm first.
     */
    private Button           BtnBuy;
    /**
     * Built while the activity is constructed, so it runs on the main thread. Timer ticks from a
     * background thread become bid-list requests started from the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler          doActionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgId = msg.what;
            switch (msgId) {
                // Message id 1 is the only one handled, and only setTimerTask sends it.
                case 1: {
                    if (rp != null)
                        RequestVolleybuyList(ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext())).getUser_id(), rp.getPeriod_id());
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_speed_jumps);
        ButterKnife.bind(this);
        // getIntents must run first, because initView calls fillData, which reads rp with no null
        // check.
        getIntents();
        initView();
    }

    private void getIntents() {
        rp = (MainPageInfo) getIntent().getSerializableExtra(HomeFragment.HOMEREQUEST);
        timed_value = getIntent().getLongExtra(HomeFragment.HOME_VALUE_TIME, 0L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The null check stops a second timer from stacking up. A new Timer is made because a
        // cancelled Timer cannot schedule again.
        if (mTimer == null) {
            mTimer = new Timer();
            setTimerTask();
        }
    }

    private void setTimerTask() {
        // 每5秒刷新一次出价列表
        mTimer.schedule(new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                doActionHandler.sendMessage(message);
            }
        }, 1000, 5000);
    }

    private void initView() {
        icBack = (LinearLayout) findViewById(R.id.lin_back_arrow);
        recyclerView=(RecyclerView)findViewById(R.id.recy_pai);
        TvNoOne=(TextView)findViewById(R.id.text_no_one);

        icBack.setOnClickListener(new View.OnClickListener() { //返回键
            @Override
            public void onClick(View v) {
                HomeSolriRixActivity.this.onBackPressed();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (rp != null)
                    RequestVolleybuyList(ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext())).getUser_id(), rp.getPeriod_id());
            }
        });

        simpleDraweeView=(SimpleDraweeView)findViewById(R.id.sim_iamge);
        mPrice1=(TextView)findViewById(R.id.text_price1);
        mPrice2=(TextView)findViewById(R.id.text_price2);
        mGoodName=(TextView)findViewById(R.id.text_good_name);
        textUrl=(TextView)findViewById(R.id.text_url);
        mNum=(TextView)findViewById(R.id.text_num);
        ralyuan=(LinearLayout)findViewById(R.id.rela_yuan);
        ralyuanxiao=(LinearLayout)findViewById(R.id.lin_yuan);
        BtnBuy = (Button)findViewById(R.id.btn_buy);
        text1 = (NumChangeViewTwo)findViewById(R.id.text_1);
        text2 = (NumChangeViewTwo)findViewById(R.id.text_2);
        text3 = (NumChangeViewTwo)findViewById(R.id.text_3);
        text4 = (NumChangeViewTwo)findViewById(R.id.text_4);
        text5 = (NumChangeViewTwo)findViewById(R.id.text_5);
        text6 = (NumChangeViewTwo)findViewById(R.id.text_6);

        BtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "0" shows the confirm dialog before buying. Any other tag buys at once with
                // the same price formula the dialog uses.
                if(BtnBuy.getTag().equals("0")){
                    dialog();
                }else{
                    UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
                    Date d = new Date();
                    // Price = price × (time left − timed_value) / period length. For example, with
                    // a 100 000 ms period, 40 000 ms left, timed_value 0 and price 500: 500 × 0.4
                    // = 200.
                    float f =  (endtime - d.getTime()) -timed_value;
                    float s = endtime - starttime;
                    float f1 = f/s;
                    float textprice = price*f1;
                    // Negative results after the end time are clamped to 0. String.valueOf gives
                    // text such as "200.0", which is passed through to RequestVolleyDodeal as its
                    // price.
                    String textPrice = String.valueOf(Math.max(0, textprice));
                    if (rp != null)
                        RequestVolleydealQuestion(userinfo.getUser_id(),rp.getPeriod_id(),textPrice);
                }
            }
        });
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getApplicationContext(), DetaildActivity.class);
                intent.putExtra(HomeFragment.HOMEFRAGMENT, rp.getDetail_url());
                intent.putExtra(HomeFragment.HOMEFRAGMENTJIANJIE, rp.getJianjie_img_url());
                startActivity(intent);
            }
        });

        textUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getApplicationContext(), DetaildActivity.class);
                intent.putExtra(HomeFragment.HOMEFRAGMENT, rp.getDetail_url());
                intent.putExtra(HomeFragment.HOMEFRAGMENTJIANJIE, rp.getJianjie_img_url());
                startActivity(intent);
            }
        });

        // The queue must exist before fillData, which sends the first bid-list request.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());

        fillData();

        // Started after fillData so the thread reads the parsed start, end and price. Until then
        // they are 0.
        mPriceThread = new PriceThread();
        mPriceThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Polling stops while the screen is hidden. Nulling the timer lets onResume start a new
        // one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void dialog(){
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("拍下后请在60秒完成支付（超时将扣除定金）；如被其他小伙伴抢先出价，请排队等候支付！");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
                        Date d = new Date();
                        // Computes the price again at the moment of confirmation, not when the
                        // dialog opened, so the time spent reading the dialog lowers the bid.
                        float f =  (endtime - d.getTime()) -timed_value ;
                        float s = endtime - starttime;
                        float f1 = f/s;
                        float textprice = price*f1;
                        String textPrice = String.valueOf(Math.max(0, textprice));
                        if (rp != null)
                            RequestVolleydealQuestion(userinfo.getUser_id(),rp.getPeriod_id(),textPrice);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.create().show();
    }

    /**
     * Returns the "current_period" string from JSON text. Returns "" for null, empty or invalid
     * input, or when the key is absent.
     */
    private String parseRequest(String _data) {
        String current_period="";
        if (!StringUtils.isNullOrEmpty(_data)) {
            try {
                JSONObject jsonObject = new JSONObject(_data);
                current_period= jsonObject.getString("current_period");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return current_period;
    }

    /**
     * Needs rp to be non-null. It fills the static item fields, parses the period times, and then
     * fetches the bid list once without waiting for the timer.
     */
    private void fillData(){
        mGoodName.setText(rp.getName());
        mPrice2.setText(rp.getOriginal_price()+"元");
        mNum.setText(rp.getUp_users()+"人");
        simpleDraweeView.setImageURI(Uri.parse(rp.getHead_img_url()));
        try {
            // If any parse here throws, the later assignments are skipped, so starttime, endtime
            // and price keep their earlier values (0 on first use).
            TimeTools.stringToLong(rp.getCurrent_time(),"yyyy-MM-dd HH:mm:ss");
            starttime = TimeTools.stringToLong(rp.getStart_time(), "yyyy-MM-dd HH:mm:ss");
            endtime = TimeTools.stringToLong(rp.getEnd_time(),"yyyy-MM-dd HH:mm:ss");
            price =  Float.parseFloat(rp.getOriginal_price());
        }catch (ParseException e){
            e.printStackTrace();
        }
        RequestVolleybuyList(ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext())).getUser_id(), rp.getPeriod_id());
    }

    //点击购买
    private void RequestVolleyDodeal(final String u,final String period_id,final String commodity_id,final String price,final String deal_by) {
        String url = Constant.SERVER_ADDRESS + Constant.DO_DEAL;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The refresh spinner is stopped on success and on error, since any of
                        // these requests may run while a swipe refresh is showing.
                        swipeRefreshLayout.setRefreshing(false);
                        Log.i(TAG, "---------------->" + response);

                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();

                        if (resCode.equals("200")) {
                            Intent intent = new Intent();
                            intent.setClass(HomeSolriRixActivity.this, PayBuyActivity.class);
                            intent.putExtra(HOMESPEEDJUMPS_DATA, resData);
                            intent.putExtra(HOMESPEEDJUMPS_URL, rp.getHead_img_url());
                            intent.putExtra(HOMESPEEDJUMPS_ID, rp.getPeriod_id());
                            intent.putExtra(HOMESPEEDJUMPS_ORIGINAL_PRICE,rp.getOriginal_price());
                            startActivity(intent);
                        } else {
                            DialogTool.dialog(HomeSolriRixActivity.this, resMsg);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // TreeMap sorts the keys, so the signed text is
                // "commodity_id=…&deal_by=…&period_id=…&price=…&u=…&" with COMMON_CONVENTION
                // appended. "sign" is added only after hashing, so it is not part of its own
                // input.
                String sign = "";
                Map<String, String> parms = new TreeMap<>();
                parms.put("u", u);
                parms.put("period_id", period_id);
                parms.put("commodity_id",commodity_id);
                parms.put("price",price);
                parms.put("deal_by",deal_by);
                for (Object key : parms.keySet()) {
                    sign += (key + "=" + parms.get(key) + "&");
                }
                sign = Utils.getMD5(sign + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    private DodealQuestion parseResponsequest(String response) {
        return new Gson().fromJson(response,DodealQuestion.class);
    }

    /**
     * Only u and period_id are sent and signed. price is held by the closure and passed on to
     * RequestVolleyDodeal after the server replies.
     */
    private void RequestVolleydealQuestion(final String u,final String period_id,final String price) {
        String url = Constant.SERVER_ADDRESS + Constant.DEAL_QUESTION;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.i(TAG, "---------------->" + response);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();

                        if (resCode.equals("200")) {
                            DodealQuestion dodealQuestion =  parseResponsequest(resData);
                            // Tickets take priority and give deal_by "1". With no tickets, a
                            // balance of at least 10 gives "2". For example, tickets "0" and
                            // balance "12.5" gives "2", while balance "9.9" shows the low-balance
                            // dialog and sends no order.
                            if (Integer.parseInt(dodealQuestion.getDeal_ticket_num()) > 0) {
                                RequestVolleyDodeal(u, period_id, rp.getCommodity_id(), price, "1");
                            } else if (Double.parseDouble(dodealQuestion.getVallet()) >= 10) {
                                RequestVolleyDodeal(u, period_id, rp.getCommodity_id(), price, "2");
                            } else {
                                DialogTool.dialog(HomeSolriRixActivity.this, "您的余额不足10元，请及时充值！");
                            }
                        } else {
                            DialogTool.dialog(HomeSolriRixActivity.this, resMsg);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                String sign = "";
                Map<String, String> parms = new TreeMap<>();
                parms.put("u", u);
                parms.put("period_id", period_id);
                for (Object key : parms.keySet()) {
                    sign += (key + "=" + parms.get(key) + "&");
                }
                sign = Utils.getMD5(sign + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    //当期竞拍列表
    private RequestBuylist parseResponse(String response) {
        return new Gson().fromJson(response,RequestBuylist.class);
    }

    /**
     * Rebuilds the adapter from the full list on every poll instead of merging changes. An empty
     * list only shows the no-one text and leaves the previous adapter in place.
     */
    private void fillDataBuylist(List<BuyList> list,String users,String like,String u_status) {
        if (list.size() > 0) {
            for (int i=0;  i < list.size();i++) {
                // Status "3" marks a winner. Once one is found, every other entry becomes "99",
                // including later "3" entries. So only the first "3" in a list shows the success
                // view and stops polling.
                if (list.get(i).getStatus().equals("3")) {
                    if (mTimer != null){
                        mTimer.cancel();
                        mTimer = null;
                    }
                    new GoSuccessView(HomeSolriRixActivity.this,list.get(i).getNickname(),list.get(i).getBuy_price()).show();
                    for (int j=0;j<list.size();j++) {
                        if (j!=i) {
                            list.get(j).setStatus("99");
                        }
                    }
                }
            }
            mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            chujiaAdapter= new ChujiaAdapter(list);
            recyclerView.setAdapter(chujiaAdapter);
            TvNoOne.setVisibility(View.GONE);
        }else {
            TvNoOne.setVisibility(View.VISIBLE);
        }

        mNum.setText(users+"人");
        textLike.setText(like+"人喜欢");

        // "0", "1" and "7" each set a different background and tag "1". Any other status sets the
        // plain buy background and tag "0", which makes the next click show the confirm dialog.
        if (u_status.equals("0")) {
            BtnBuy.setBackgroundResource(R.drawable.ic_zhifu);
            BtnBuy.setTag("1");
        } else if (u_status.equals("1")) {
            BtnBuy.setBackgroundResource(R.drawable.ic_queue);
            BtnBuy.setTag("1");
        } else if(u_status.equals("7")){
            BtnBuy.setBackgroundResource(R.drawable.ic_rule);
            BtnBuy.setTag("1");
        } else {
            BtnBuy.setBackgroundResource(R.drawable.ic_btn_buy);
            BtnBuy.setTag("0");
        }
    }

    /**
     * Fetches the current bid list. The signed text is "period_id=…&u=…&" plus the constant.
     * Success redraws the list and buttons, a non-"200" code shows a toast, and a network error
     * only stops the spinner.
     */
    private void RequestVolleybuyList(final String u, final String period_id) {
        String url = Constant.SERVER_ADDRESS + Constant.CURRENT_PERIOD_BUY_LIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        swipeRefreshLayout.setRefreshing(false);
                        Log.i(TAG, response);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        String resData = resDataMsg.getData();
                        if (resCode.equals("200")) {
                            RequestBuylist requestBuylist =  parseResponse(resData);
                            List<BuyList> list =  requestBuylist.getList();
                            String upUser = requestBuylist.getUp_user();
                            String like_num = requestBuylist.getLike_num();
                            String u_status = requestBuylist.getU_status();
                            fillDataBuylist(list,upUser,like_num,u_status);
                        } else {
                            Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                String sign = "";
                Map<String, String> parms = new TreeMap<>();
                parms.put("period_id", period_id);
                parms.put("u",u);
                for (Object key : parms.keySet()) {
                    sign += (key + "=" + parms.get(key) + "&");
                }
                sign = Utils.getMD5(sign + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Uses SERVER_ADDRESS1 and a different response model from the other requests. Its data is
     * turned into a string and parsed again as JSON to read "likeNum".
     */
    private void RequestVolleyAddlike(final String period_id,final String u) {
        String url1 = Constant.SERVER_ADDRESS1 + Constant.ADD_LIKE;
        StringRequest request = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                NewResponVolleyData dataNewResponVolleyData = gson.fromJson(response, NewResponVolleyData.class);
                String dataString = String.valueOf(dataNewResponVolleyData.getData());
                String resContent = dataNewResponVolleyData.getContent();

                if (dataNewResponVolleyData.getCode().equals("200")) {
                    try {
                        String like = (new JSONObject(dataString)).getString("likeNum");
                        // Drops the last two characters before display; for example, "15.0" shows
                        // as "15".
                        textLike.setText(like.substring(0,like.length()-2)+"人喜欢");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    DialogTool.dialog(HomeSolriRixActivity.this, resContent);
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the like count stays as shown.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String sign = "";
                Map<String, String> parms = new TreeMap<>();
                parms.put("period_id", period_id);
                parms.put("u",u);
                for (Object key : parms.keySet()) {
                    sign += (key + "=" + parms.get(key) + "&");
                }
                sign = Utils.getMD5(sign + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };

        mRequestQueue.add(request);
    }

    /**
     * ButterKnife wires both bound layouts to this method, and the view id picks the action.
     */
    @OnClick({R.id.lin_like, R.id.lin_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_like:
                RequestVolleyAddlike(rp.getPeriod_id(),ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext())).getUser_id());
                break;

            case R.id.lin_share:
                new ShareView(HomeSolriRixActivity.this).showShare();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // The interrupt ends PriceThread. If it arrives between sleeps, the flag stays set and the
        // next sleep throws at once.
        mPriceThread.interrupt();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Stops the queue's dispatch threads so no further requests are sent once the activity is
        // gone.
        mRequestQueue.stop();
    }

    public void onFinish() {
        this.finish();
    }

    /**
     * Runs until interrupted, redrawing the price with the same formula as the buy button.
     */
    class PriceThread extends Thread{
        @Override
        public void run() {
            while (true) {
                if (rp != null) {
                    Date d = new Date();
                    long currentCTime = d.getTime();
                    float a;
                    float f =  (endtime -currentCTime ) - timed_value;
                    float s = endtime - starttime;
                    float f1 = f/s;

                    float textPrice = price*f1;

                    // Zero, negative and NaN results all go to the else branch, so the display
                    // shows "0000.00" once the end time has passed or if the times failed to
                    // parse.
                    if(textPrice>0){
                        a= textPrice;
                        // "#0000.00" pads the value to at least four integer digits. For example,
                        // 123.456 becomes "0123.46", so indices 0–3 are the integer digits, index
                        // 4 is the point and 5–6 are the decimals; the point is the one character
                        // not shown.
                        DecimalFormat df = new DecimalFormat("#0000.00");
                        final String finprice = df.format(a);
                        // The digit views are changed only on the UI thread, so each update is
                        // posted there with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                text1.subtractCount(finprice.charAt(0));
                                text2.subtractCount(finprice.charAt(1));
                                text3.subtractCount(finprice.charAt(2));
                                text4.subtractCount(finprice.charAt(3));
                                text5.subtractCount(finprice.charAt(5));
                                text6.subtractCount(finprice.charAt(6));
                            }
                        });
                    }else {
                        a = 0 ;
                        DecimalFormat df = new DecimalFormat("#0000.00");
                        final String finprice = df.format(a);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                text1.subtractCount(finprice.charAt(0));
                                text2.subtractCount(finprice.charAt(1));
                                text3.subtractCount(finprice.charAt(2));
                                text4.subtractCount(finprice.charAt(3));
                                text5.subtractCount(finprice.charAt(5));
                                text6.subtractCount(finprice.charAt(6));
                            }
                        });
                    }
                }

                try {
                    // The 100 ms sleep sets the redraw rate. InterruptedException is the only way
                    // out of the loop.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
