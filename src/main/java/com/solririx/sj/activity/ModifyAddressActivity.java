/*
 * Edits an existing delivery address passed in through the launching intent and saves it with a
 * signed POST. setupIntent must run before initView, because initView prefills the name, phone,
 * address and area fields and the default toggle from those extras. The area is chosen through a
 * DialogView whose callback writes into the area text. The toggle keeps defaults at "1" or "0".
 * Saving collects the field texts, the stored user id and the original address id, and finishes
 * the activity when the server answers with code "200".
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.solririx.sj.model.AddressList;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ModifyAddressActivity extends BaseActivity {
    private static final String TAG = ModifyAddressActivity.class.getSimpleName();
    private TextView TvSave;
    private TextView TvTitleName;
    private ImageView ImageBack;
    private EditText EdName;
    private EditText EdPhone;
    private EditText Edaddress;
    private TextView TvArea;
    private RelativeLayout Linear;
    /**
     * Default flag sent to the server as "1" or "0". It starts at "0", is replaced by the
     * address's own default id when an address is supplied, and then follows the toggle.
     */
    private String defaults = "0";
    private RequestQueue mRequestQueue;
    private AddressList addressList;
    private ToggleButton mTogBtn;
    /**
     * Initial toggle state read from the intent extras; it stays false when the intent carries no
     * extras.
     */
    private boolean togIscheck = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setupIntent();
        initView();
    }

    private void initView() {
        TvSave= (TextView) findViewById(R.id.tx_save);
        ImageBack= (ImageView) findViewById(R.id.image_back_arrow);
        EdName= (EditText) findViewById(R.id.edit_username);
        EdPhone= (EditText) findViewById(R.id.edit_phone);
        Edaddress= (EditText) findViewById(R.id.edit_address);
        TvArea= (TextView) findViewById(R.id.text_area);
        TvTitleName= (TextView) findViewById(R.id.tx_title_name);
        Linear= (RelativeLayout) findViewById(R.id.lin_area);
        mTogBtn= (ToggleButton) findViewById(R.id.mTogBtn);
        // Set before the change listener is attached, so this initial state does not overwrite
        // defaults; defaults comes from the address below instead.
        mTogBtn.setChecked(togIscheck);
        TvTitleName.setText("修改地址");
        Edaddress.setSingleLine(false);
        Linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new DialogView is created on each tap. Its callback only replaces the area
                // text, so saving reads the chosen area back from TvArea.
                DialogView dialogView=new DialogView(ModifyAddressActivity.this);
                dialogView.setDialogCallback(dialogcallback);
                dialogView.show();
            }
        });

        // Prefill happens only when an address came with the intent; otherwise the fields keep
        // their layout defaults.
        if(addressList!=null){
            EdName.setText(addressList.getReal_name());
            EdPhone.setText(addressList.getPhone());
            Edaddress.setText(addressList.getAddress());
            TvArea.setText(addressList.getArea());
            // Switches the area text to the regular grey once it holds a real value.
            TvArea.setTextColor(Color.parseColor("#666666"));
            defaults=addressList.getDefault_id();
        }
        mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    defaults="1";
                }else{
                    defaults="0";
                }
            }
        });
        TvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mRequestQueue =Volley.newRequestQueue(getApplicationContext());
    }
    /**
     * When extras exist, both keys are read. The toggle value is unboxed to boolean, so an intent
     * that has extras must also carry "addresslist_modify_tog".
     */
    private void setupIntent(){
        Intent intent=getIntent();
        if(intent.getExtras()!=null){
            addressList= (AddressList) intent.getExtras().getSerializable("addresslist_modify");
            togIscheck=(boolean)intent.getExtras().getSerializable("addresslist_modify_tog");
        }

    }
    /**
     * Reads each field as plain text, so empty fields give empty strings. It reuses the original
     * address id, so addressList must have been supplied by the intent for this call to work.
     */
    private void saveAddress(){
        String address= String.valueOf(Edaddress.getText());
        String phone= String.valueOf(EdPhone.getText());
        String real_name= String.valueOf(EdName.getText());
        String area= String.valueOf(TvArea.getText());
        UserInfo userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getApplicationContext()));
        RequestVolleyModifyAddr(userinfo.getUser_id(), address, phone, real_name, defaults, area,addressList.getAddress_id());
    }

    /**
     * Posts the edited address. On code "200" a saved toast is shown and the activity finishes,
     * returning to the caller; other codes show the server message and keep the form open for
     * another try.
     */
    private void RequestVolleyModifyAddr(final String u, final String address, final String phone, final String real_name, final String defaults,final String area,final String address_id) {
        String url = Constant.SERVER_ADDRESS + Constant.MODIFY_ADDR;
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
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), resMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG, volleyError + "");
                        Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                String s = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                parms.put("address", address);
                // zipcode is always sent as the same fixed value, whatever the form contains.
                parms.put("zipcode",  "100000");
                parms.put("phone", phone);
                parms.put("real_name", real_name);
                parms.put("default", defaults);
                parms.put("area", area);
                parms.put("address_id", address_id);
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
     * Callback handed to each DialogView; dialogDo receives the chosen area text and shows it.
     */
    DialogView.Dialogcallback dialogcallback=new DialogView.Dialogcallback() {
        @Override
        public void dialogDo(String string) {
            TvArea.setText(string);
        }
    };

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
