/*
 * Lets a logged-in user change their password. The button handler checks the three fields locally,
 * then sends a signed POST with the stored user's phone and id plus the old and new passwords. On
 * a "200" reply it clears the saved login, opens LoginActivity and calls SysApplication's exit, so
 * the user has to sign in again. Requests go through a Volley queue created in initView and
 * stopped in onDestroy.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.application.SysApplication;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.TreeMap;

public class ChangePasswordActivity extends BaseActivity {

    private EditText EvpasswordOne, EvpasswordTwo, EvpasswordOld;
    private Button BtnAmend;
    private RequestQueue mRequestQueue;
    private LinearLayout iback;
    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    /**
     * Parsed from the stored user record on each valid submit; it supplies the phone and user id
     * for the request.
     */
    private UserInfo sUserInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    private void initView() {
        EvpasswordOld = (EditText)findViewById(R.id.edit_password_before);
        EvpasswordOne = (EditText)findViewById(R.id.edit_password);
       EvpasswordTwo  = (EditText)findViewById(R.id.edit_password_again);
        BtnAmend  = (Button)findViewById(R.id.btn_amend);
        iback = (LinearLayout)findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
        BtnAmend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: any empty field, then new password equal to the old
                // one, then new and confirm fields differing. Only input that passes all three
                // reaches the request. A field holding only spaces is not treated as empty.
                String passwordold = String.valueOf(EvpasswordOld.getText());
                String passwordone = String.valueOf(EvpasswordOne.getText());
                String passwordtwo = String.valueOf(EvpasswordTwo.getText());
                if (passwordold.equals("") ||  passwordone.equals("") || passwordtwo.equals("")) {
                    Toast.makeText(getApplicationContext(),"请完善以上信息",Toast.LENGTH_SHORT).show();
                } else {
                    if (passwordold.equals(passwordone)) {
                        Toast.makeText(getApplicationContext(),"新密码不能与旧密码相同，请重新输入新密码",Toast.LENGTH_SHORT).show();
                    } else {
                        if (passwordone.equals(passwordtwo)) {
                            String  suserinfo = Utils.getInfo(ChangePasswordActivity.this.getApplicationContext());
                            // An empty stored record means there is no user to act for; nothing is
                            // sent and no message is shown.
                            if (!suserinfo.equals("")) {
                              sUserInfo = ParseTool.parseUserInfoInfo(suserinfo);
                                RequestVolleyChangePassword(sUserInfo.getPhone(),sUserInfo.getUser_id(),passwordold,passwordone);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),"两次密码不相同",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
    /**
     * 修改密码
     */
    private void RequestVolleyChangePassword(final String phone, final String u, final String old_password, final String new_password) {
        String url = Constant.SERVER_ADDRESS + Constant.CHANGE_PASSWORD;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resMsg = resDataMsg.getMessage();
                // Only code "200" counts as success; any other code just shows the server's
                // message and keeps the form open.
                if (resCode.equals("200")) {
                    Log.i(TAG,"--->" + phone);
                    Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_SHORT).show();
                    // Overwrites the saved record with the phone and an empty string, and sets the
                    // login flag to 0, which other screens read as not logged in.
                    Utils.saveUserInfo(getApplicationContext(), phone, "");
                    Utils.saveIsLogin(getApplicationContext(), 0);
                    // Starts the login screen before finishing this one and calling exit, so the
                    // user lands on login.
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                    SysApplication.getInstance().exit();
                } else {
                    Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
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
                String sign = "";
                String s = "";
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("old_password", old_password);
                parms.put("u",u);
                parms.put("phone", phone);
                parms.put("new_password", new_password);
                for (Object key : parms.keySet()) {
                    String value = parms.get(key);
                    s += key + "=" + value + "&";
                }
                s += Constant.COMMON_CONVENTION;
                sign = Utils.getMD5(s);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    @Override
    protected  void onResume() {
        super.onResume();
        MobclickAgent.onResume(ChangePasswordActivity.this);
    }

    @Override
    protected void  onPause() {
        super.onPause();
        MobclickAgent.onPause(ChangePasswordActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed, so requests still waiting in
        // it are not processed.
        mRequestQueue.stop();
    }
}
