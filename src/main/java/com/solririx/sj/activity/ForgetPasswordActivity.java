/*
 * Lets a user reset a forgotten password by phone: one POST asks the server to text a verification
 * code, and a second POST sends that code with the new password. The phone field's text watcher
 * enables the code button only when the field holds exactly 11 characters. A 120-second TickTime
 * countdown starts once the server accepts a code request, and it shows the remaining seconds on
 * that button. Both requests share one Volley queue and sign their parameters the same way: they
 * join key=value& pairs, append Constant.COMMON_CONVENTION and hash the result with Utils.getMD5.
 * A successful change clears the saved login state and goes to LoginActivity.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();
    //声明控件
    private Button BtnVerification, BtnAmend;
    private EditText Ev_phone, Ev_verification, Ev_password, Ev_password_again;
    /**
     * Countdown shared by the code-request success callback, which starts it, and onDestroy, which
     * cancels it.
     */
    private TickTime tickTime;
    private ImageView Iv_back;

    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //软键盘弹出时平移布局
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must follow requestWindowFeature, because Android only accepts window features that are
        // requested before the content view is set.
        setContentView(R.layout.activity_forget_password);
        initView();
    }

    private void initView() {
        Iv_back = (ImageView) findViewById(R.id.image_back_arrow);
        Ev_phone = (EditText) findViewById(R.id.edit_iphone);
        Ev_verification = (EditText) findViewById(R.id.edit_affirm);
        Ev_password = (EditText) findViewById(R.id.edit_password);
        Ev_password_again = (EditText) findViewById(R.id.edit_password_again);
        //按钮
        BtnVerification = (Button) findViewById(R.id.btn_affirm);
        BtnVerification.setOnClickListener(this);
        BtnAmend = (Button) findViewById(R.id.btn_amend);
        BtnAmend.setOnClickListener(this);
        //输入框变化的监听
        Ev_phone.addTextChangedListener(new EditChangedListener());
        Iv_back.setOnClickListener(this);
        //验证码重发倒计时
        tickTime = new TickTime(120000, 1000);
        // Both requests in this class go through this one queue, which is built from the
        // application context.
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());

    }

    @Override
    public void onClick(View v) {
        // All four fields are read before the switch, whichever view was clicked; only the
        // branches that need the values use them.
        String iphone = String.valueOf(Ev_phone.getText());
        String password = String.valueOf(Ev_password.getText());
        String password_again = String.valueOf(Ev_password_again.getText());
        String sms_code = String.valueOf(Ev_verification.getText());
        switch (v.getId()) {
            case R.id.image_back_arrow:
                onBackPressed();
                break;

            case R.id.btn_affirm://获取验证码的点击事件
                RequestVolleyVerification(iphone);


                break;
            // Checks run in order: new password present, then code present, then both password
            // entries equal; the phone is passed as typed. Example: password "abc" with repeat
            // "abd" shows the mismatch toast and empties both password fields, while the code
            // field is kept.
            case R.id.btn_amend://修改的点击事件
                if (!password.equals("")) {
                    if (!sms_code.equals("")) {
                        if (password.equals(password_again)) {
                            RequestVolleyChangePassword(sms_code, password, iphone);
                        } else {
                            Toast.makeText(getApplicationContext(), "两次输入的新密码不一致，请您重新输入", Toast.LENGTH_SHORT).show();
                            Ev_password.setText("");
                            Ev_password_again.setText("");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Requests an SMS code for the given phone. Code "200" starts the countdown, any other code
     * shows the server message, and transport failures show a generic connection toast. The
     * countdown therefore starts only when the server answers with success, not when the button is
     * tapped.
     */
    private void RequestVolleyVerification(final String iphone) {
        String Url = Constant.SERVER_ADDRESS + Constant.GET_FORGETTEN_SME_CODE;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        if (resCode.equals("200")) {
                            tickTime.start();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    resMsg, Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "连接错误!请重试", Toast.LENGTH_SHORT).show();

            }
        }) {
            // Volley calls this when it builds the POST body. With only the phone key, the hashed
            // string is, for example, "phone=13800000000&" followed by Constant.COMMON_CONVENTION.
            // The sign is added after that string is built, so it is not part of what is hashed.
            @Override
            public Map<String, String> getParams() {
                String paramsString = "";
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", iphone);
                for (Object key : params.keySet()) {
                    paramsString = paramsString + key + "=" + params.get(key) + "&";
                }
                String sign = Utils.getMD5(paramsString + Constant.COMMON_CONVENTION);
                params.put("sign", sign);
                return params;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * Sends the code, new password and phone. On "200" it stores the phone with an empty password,
     * marks the user logged out, opens LoginActivity, finishes this screen and then calls
     * SysApplication's exit. Any other code shows the server message.
     */
    private void RequestVolleyChangePassword(final String sms_code, final String new_password,
                                             final String phone) {
        String url = Constant.SERVER_ADDRESS + Constant.CHANGE_PASSWORD_BY_SMS_CODE;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "--->" + response);
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                        String resCode = resDataMsg.getCode();
                        String resMsg = resDataMsg.getMessage();
                        if (resCode.equals("200")) {
                            Log.i(TAG, "--->" + phone);
                            Toast.makeText(getApplicationContext(),
                                    "修改成功", Toast.LENGTH_SHORT).show();
                            //保存手机号并清除密码和登录状态
                            Utils.saveUserInfo(getApplicationContext(), phone, "");
                            Utils.saveIsLogin(getApplicationContext(), 0);
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                            SysApplication.getInstance().exit();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    resMsg, Toast.LENGTH_SHORT).show();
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
                String paramsString = "";
                // A TreeMap iterates its keys in sorted order, so the signed string always runs
                // new_password, phone, sms_code whatever the put order, e.g.
                // "new_password=abc&phone=13800000000&sms_code=1234&" plus the shared suffix.
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("sms_code", sms_code);
                parms.put("new_password", new_password);
                parms.put("phone", phone);
                for (Object key : parms.keySet()) {
                    paramsString = paramsString + key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(paramsString + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause are called as a pair so the analytics agent can
        // time each visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //EditText输入框变化的监听
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Exactly 11 characters enables the code button; 10 or 12 characters both disable it
            // and switch to the btn_unable_input colour. Only the length is checked, not which
            // characters were typed.
            if (charSequence.length() == 11) {
                //短信验证的按钮可直接点击
                BtnVerification.setClickable(true);
                BtnVerification.setEnabled(true);
                BtnVerification.setBackgroundResource(R.drawable.btn_round_small);
            } else {
                //短信验证的按钮不可直接点击
                BtnVerification.setEnabled(false);
                BtnVerification.setClickable(false);
                BtnVerification.setBackgroundResource(R.color.btn_unable_input);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A CountDownTimer keeps firing after its activity is destroyed unless it is cancelled,
        // and these callbacks write to BtnVerification.
        tickTime.cancel();
    }

    //验证码倒计时
    private class TickTime extends CountDownTimer {

        public TickTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division truncates, so 45600 ms left shows "45s". Clickable is set to false
         * again on every tick while the text changes.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            BtnVerification.setClickable(false);
            BtnVerification.setText(String.valueOf(millisUntilFinished / 1000)+"s");
        }

        @Override
        public void onFinish() {
            // The button becomes clickable again once time runs out, and the label switches to the
            // request_again string so the user can ask for another code.
            BtnVerification.setClickable(true);
            BtnVerification.setText(getText(R.string.request_again));
        }
    }

}
