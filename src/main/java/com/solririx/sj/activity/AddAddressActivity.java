/*
 * Collects a new delivery address from the form and posts it to the server as a signed form
 * request. Tapping the area row opens a picker dialog, and its callback writes the chosen text
 * into the area field. The toggle keeps the default flag as "0" or "1". Tapping save reads every
 * field as it stands and hands them to RequestVolleyAddAddr. A reply code of "200" shows a saved
 * toast and closes the screen; any other code shows the server's message.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.customview.DialogView;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.TreeMap;

//新增收货地址
public class AddAddressActivity extends BaseActivity {
    private final static String TAG = AddAddressActivity.class.getSimpleName();
    private EditText EdName, EdPhone, Edaddress;
    private TextView TvArea;
    /**
     * Sent as the "default" parameter. It starts as "0", so an address saved without touching the
     * toggle is not the default.
     */
    private String defaults = "0";
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        EdName = (EditText) findViewById(R.id.edit_username);
        EdPhone = (EditText) findViewById(R.id.edit_phone);
        Edaddress = (EditText) findViewById(R.id.edit_address);
        TvArea = (TextView) findViewById(R.id.text_area);
        findViewById(R.id.lin_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogView dialogView = new DialogView(AddAddressActivity.this);
                dialogView.setDialogCallback(new DialogView.Dialogcallback() {
                    @Override
                    public void dialogDo(String string) {
                        // The area text is whatever string the dialog passes back, and save sends
                        // it unchanged as "area".
                        TvArea.setText(string);
                    }
                });
                dialogView.show();
            }
        });
        ((ToggleButton) findViewById(R.id.mTogBtn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                defaults = isChecked ? "1" : "0";
            }
        });
        findViewById(R.id.tx_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is parsed from the stored user info on every tap. The fields are
                // sent exactly as typed, so an empty field goes out as an empty string and the
                // server's reply decides the outcome.
                RequestVolleyAddAddr(ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext())).getUser_id(),
                        String.valueOf(Edaddress.getText()), String.valueOf(EdPhone.getText()),
                        String.valueOf(EdName.getText()), defaults, String.valueOf(TvArea.getText()));
            }
        });
        findViewById(R.id.image_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The queue is built at the end of onCreate, before any click listener can fire and use
        // it.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    private void RequestVolleyAddAddr(final String u, final String address, final String phone, final String real_name, final String defaults, final String area) {
        String url = Constant.SERVER_ADDRESS + Constant.ADD_ADDR;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        // Only the exact string "200" counts as success; finish() then returns to
                        // the previous screen.
                        if (resDataMsg.getCode().equals("200")) {
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), resDataMsg.getMessage(), Toast.LENGTH_SHORT).show();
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
                // TreeMap keeps its keys in alphabetical order, which fixes the order of the
                // signed string: address, area, default, phone, real_name, u, zipcode.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("address", address);
                parms.put("zipcode", "100000");
                parms.put("phone", phone);
                parms.put("real_name", real_name);
                parms.put("default", defaults);
                parms.put("area", area);
                // Builds "key=value&" pairs in key order and keeps the trailing ampersand, e.g.
                // "address=A&area=B&default=0&phone=P&real_name=N&u=7&zipcode=100000&".
                for (Object key : parms.keySet()) {
                    s += key + "=" + parms.get(key) + "&";
                }
                // The shared constant is appended before the MD5 hash. "sign" is put only after
                // the loop, so it is not part of its own hash.
                parms.put("sign", Utils.getMD5(s + Constant.COMMON_CONVENTION));
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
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
