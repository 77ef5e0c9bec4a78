/*
 * Lists the current user's saved addresses, which are fetched again from the server on every
 * resume, and adds a footer button that opens AddAddressActivity. When the screen is started with
 * FLAG "1" and a DEAL_ID, tapping a row posts a request that attaches that address to the deal,
 * returns it under AREA, and finishes. Both requests sign their parameters the same way. The pairs
 * are joined as "key=value&" in TreeMap key order, Constant.COMMON_CONVENTION is appended, the
 * result is hashed with Utils.getMD5, and the hash is added as "sign". Each successful load builds
 * a new adapter whose notify callback reloads the list after 500 ms.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.solririx.sj.R;
import com.solririx.sj.adapter.AddressAdapter;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.AddressList;
import com.solririx.sj.model.ResponseAddressList;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Manage address list
 */
public class ManageAdressActivity extends BaseActivity {
    /**
     * Intent extra key; the value "1" turns on selection mode for a deal.
     */
    public  static final String FLAG = "backactivity";
    /**
     * Intent extra key for the deal id that the set-address request sends.
     */
    public  static final String DEAL_ID = "deal_id";
    /**
     * Result extra key; its value has the form "name,address,phone".
     */
    public  static final String AREA = "area";
    private final static String TAG = ManageAdressActivity.class.getSimpleName();
    private RequestQueue mRequestQueue;
    private ListView AddressList;
    private AddressAdapter mAddressAdapter;
    private Button BtnAddAddress;
    private View footerView;
    /**
     * Replaced whole by each successful list response; the item click handler indexes into it by
     * the tapped position.
     */
    private List<AddressList> ListAddressList;
    private LinearLayout iback ;
    /**
     * Never null after intentValue, because a missing extra becomes "", so the equals calls below
     * are safe from null.
     */
    private String getFlag = "";
    private String getDealId = "" ;
    private UserInfo userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_adress);
        setToolbar();
        intentValue();
        initView();
    }

    private void intentValue(){
        if(getIntent().getStringExtra(FLAG) == null){
            getFlag = "";
        }else{
            getFlag = getIntent().getStringExtra(FLAG);
        }
        if(getIntent().getStringExtra(DEAL_ID) == null){
            getDealId = "";
        }else{
            getDealId = getIntent().getStringExtra(DEAL_ID);
        }

    }
    private void setToolbar() {
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves exactly like the system back button.
                ManageAdressActivity.this.onBackPressed();
            }
        });

    }

    private void initView() {
        ListAddressList = new ArrayList<>() ;
        AddressList = (ListView) findViewById(R.id.list_address);
        BtnAddAddress =(Button) findViewById(R.id.btn_address_add);
        // An empty placeholder adapter lets the list show the footer before the first response
        // arrives; onResponse replaces it.
        mAddressAdapter = new AddressAdapter(getApplicationContext());
        footerView = LayoutInflater.from(this).inflate(R.layout.item_add_address_button, null);
        // This reassigns BtnAddAddress to the footer's button, so the click listener below is
        // attached to the one inside the footer.
        BtnAddAddress = (Button) footerView.findViewById(R.id.btn_address_add);
        // The footer is added before setAdapter, which older Android versions require for header
        // and footer views.
        AddressList.addFooterView(footerView);
        AddressList.setAdapter(mAddressAdapter);
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());


        BtnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addIntent = new Intent();
                addIntent.setClass(getApplicationContext(), AddAddressActivity.class);
                startActivity(addIntent);
            }
        });
        AddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside selection mode, row taps do nothing.
                if(getFlag.equals("1")) {
                    if(ListAddressList != null && ListAddressList.size() > 0) {
                        RequestVolleySetAddress(getDealId, userinfo.getUser_id(), ListAddressList.get(position).getAddress_id(),position);
                    }

                }

            }
        });
    }
    /**
     * The set-address response is parsed into the same type, but only its code and message are
     * read.
     */
    private ResponseAddressList parseResponse(String _data) {
        return new Gson().fromJson(_data , ResponseAddressList.class);

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // User info is re-read from storage on each resume, so the list also refreshes after
        // returning from AddAddressActivity.
        userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
        RequestVolleyAddress(userinfo.getUser_id());
    }
    private void RequestVolleyAddress(final String u) {
        String url = Constant.SERVER_ADDRESS + Constant.ADDR_LIST;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);

                        ResponseAddressList respAddr = parseResponse(s);
                        String resCode = respAddr.getCode() ;
                        String resMsg = respAddr.getMessage() ;
                        // On any code other than "200", the server message is shown and the old
                        // list stays in place.
                        if(resCode.equals("200")) {
                            ListAddressList = respAddr.getData();
                            mAddressAdapter = new AddressAdapter(ManageAdressActivity.this,ListAddressList);
                            mAddressAdapter.setAddressListNotify(new AddressAdapter.NotifyAddressListener() {
                                @Override
                                public void getRequest(String address_id) {
                                    // Waits 500 ms, then re-fetches for the same user; the Handler
                                    // is created inside a main-thread callback, so it posts to the
                                    // main looper.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RequestVolleyAddress(u);
                                        }
                                    }, 500);
                                }
                            });
                            // Setting a new adapter redraws the list and resets its scroll
                            // position to the top.
                            AddressList.setAdapter(mAddressAdapter);
                        }else {
                                Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show() ;

                            }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }
        ){
            @Override
            public Map<String, String> getParams() {
                String str = "";
                TreeMap<String,String> parms=new TreeMap<>();
                parms.put("u",u);
                // With the single key "u" and a user id of 42, the string becomes "u=42&" before
                // the convention is appended.
                for (String key:parms.keySet() ) {

                    str += key+"="+parms.get(key)+"&";
                }
                String sign = Utils.getMD5(str+Constant.COMMON_CONVENTION);
                // "sign" is added after hashing, so it is never part of its own input.
                parms.put("sign",sign);
                return parms;
            }

        };
        mRequestQueue.add(stringRequest);
    }
    private void RequestVolleySetAddress(final String deal_id, final String u, final String address_id, final int position) {
        String url = Constant.SERVER_ADDRESS + Constant.DEAL_SET_ADDR;

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);

                        ResponseAddressList respAddr = parseResponse(s);
                        String resCode = respAddr.getCode() ;
                        String resMsg = respAddr.getMessage() ;
                        if(resCode.equals("200")) {
                            Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show() ;
                            Intent intent = new Intent();
                            // Reads the row at the tapped position from ListAddressList as it
                            // stands when the response arrives, and joins the three fields with
                            // commas.
                            intent.putExtra(AREA,ListAddressList.get(position).getReal_name()+","+ListAddressList.get(position).getAddress()+","+ListAddressList.get(position).getPhone());
                            setResult(0,intent);
                        }else {
                                Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show() ;
                            }
                        // The screen finishes on both branches, so a failed request also closes
                        // it, with only the toast and no result set.
                        finish();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }
        ){
            @Override
            public Map<String, String> getParams() {
                String str = "";
                TreeMap<String,String> parms=new TreeMap<>();
                parms.put("deal_id",deal_id);
                parms.put("u", u);
                parms.put("address_id", address_id);
                // TreeMap orders the keys as address_id, deal_id, u; for example, ids 7, 3 and 42
                // give "address_id=7&deal_id=3&u=42&".
                for (String key:parms.keySet() ) {

                    str += key+"="+parms.get(key)+"&";
                }
                String sign = Utils.getMD5(str+Constant.COMMON_CONVENTION);
                parms.put("sign",sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
