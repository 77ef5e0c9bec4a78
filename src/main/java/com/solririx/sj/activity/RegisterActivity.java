/*
 * Runs a phone-number sign-up screen: the user types a phone number, asks for an SMS code, enters
 * that code with a password twice and accepts the service terms, and the screen then posts a
 * registration request. All requests go through one Volley queue that initView creates, so
 * onCreate must run before any click can send one. A successful SMS-code reply starts a countdown
 * that relabels the code button. A successful registration opens a dialog whose confirm button
 * posts a login with the same phone and password. A successful login stores the returned data, the
 * credentials and a login flag, opens the main screen and closes this one.
 */
package com.solririx.sj.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own click listener for the back arrow, both buttons and the terms link, and as the
 * checkbox listener, so onClick dispatches on the view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
    private final static String TAG = RegisterActivity.class.getSimpleName();
    private LinearLayout mBack;
    private Button BtnRegister, BtnVerification;
    private EditText Et_iphone, Et_verification, Et_password, Et_agpassword;
    private TickTime tickTime;
    private RequestQueue mRequestQueue;
    private ProgressDialog mProgressDialog;
    private CheckBox mCheckBox;
    private TextView TvAgreement;
    /**
     * Starts true, so the terms count as accepted until the checkbox reports a change;
     * onCheckedChanged keeps it in step with the box afterwards.
     */
    private boolean ischecked = true;

    /**
     * Raw map that receives the phone number and password each time a registration request is
     * queued, before any reply arrives.
     */
    Map userInfo = new HashMap();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework requires window features to be requested before setContentView, so this
        // call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pans the window instead of resizing it when the keyboard opens, keeping the focused
        // field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_register);
        initView();

    }

    /**
     * Binds the views, attaches the listeners, then builds the request queue and the countdown
     * timer that the request methods and click handlers depend on.
     */
    private void initView() {

        mBack = (LinearLayout) findViewById(R.id.image_back_arrow);
        Et_iphone = (EditText) findViewById(R.id.edit_iphone);
        BtnVerification = (Button) findViewById(R.id.btn_verification);
        BtnRegister = (Button) findViewById(R.id.btn_register);
        Et_verification = (EditText) findViewById(R.id.edit_verification);
        Et_password = (EditText) findViewById(R.id.edit_password);
        Et_agpassword = (EditText) findViewById(R.id.edit_password_again);
        mCheckBox = (CheckBox) findViewById(R.id.cb_service_terms);
       TvAgreement= (TextView) findViewById(R.id.tv_agreement);

        mCheckBox.setOnCheckedChangeListener(this);
        mBack.setOnClickListener(this);
        BtnRegister.setOnClickListener(this);
        // The watcher enables the code button only while the phone field holds exactly 11
        // characters.
        Et_iphone.addTextChangedListener(new EditChangedListener());
        BtnVerification.setOnClickListener(this);
        TvAgreement.setOnClickListener(this);
        mRequestQueue = Volley.newRequestQueue(this);
        // 120000 ms in total with a tick every 1000 ms, so the button label counts down about 120
        // seconds in one-second steps.
        tickTime = new TickTime(120000, 1000);

    }

    @Override
    public void onClick(View v) {

        // The phone text is read once for every click, and both the register and the code branches
        // use it.
        String iphone = String.valueOf(Et_iphone.getText());
        switch (v.getId()) {
            case R.id.image_back_arrow:
                finish();
                break;
            case R.id.btn_register:
                String pwone = String.valueOf(Et_password.getText());
                String pwtwo = String.valueOf(Et_agpassword.getText());
                String verification = String.valueOf(Et_verification.getText());
                Log.e(TAG, "-->"+iphone);
                // The checks run in a fixed order: phone not empty, passwords filled and equal,
                // terms accepted, code not empty. The first check that fails shows its toast and
                // stops the chain.
                if (!iphone.equals("")) {
                    if (isPasswordequal(pwone,pwtwo)) {
                        if(ischecked){
                            String password = pwone;
                            if(!verification.equals("")){
                                // The request is asynchronous, so the map entries below are stored
                                // whether or not registration later succeeds.
                                RequestVolleyRegister(iphone,verification, password);
                                userInfo.put("username", iphone);
                                userInfo.put("password", password);
                            }else {
                                Toast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(),"请阅读速降网协议",Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "两次密码不同", Toast.LENGTH_SHORT).show();
                        Et_agpassword.setText("");
                        Et_password.setText("");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_verification:
                // Repeats the watcher's 11-character rule at click time. A 10-character entry
                // shows the toast and no request is sent.
                if (iphone.length()==11) {
                    RequestVolleyVerification(iphone);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_agreement:
              // The terms text is built inline and passed to the dialog. Answering the dialog sets
              // the checkbox, which in turn updates ischecked.
              String content="尊敬的用户，欢迎您注册成为本网站用户。在注册前请您仔细阅读如下服务条款:\n" +
                      "本服务协议双方为本网站与本网站用户，本服务协议具有合同效力。您确认本服务协议后，本服务协议即在您和本网站之间产生法律效力。请您务必在注册之前认真阅读全部服务协议内容，如有任何疑问，可向本网站咨询。无论您事实上是否在注册之前认真阅读了本服务协议，只要您点击协议正本下方的＂注册＂按钮并按照本网站注册程序成功注册为用户，您的行为仍然表示您同意并签署了本服务协议。\n" +
                      "1．本网站服务条款的确认和接纳本网站各项服务的所有权和运作权归本网站拥有。\n" +
                      "2．用户必须：(1)自行配备上网的所需设备，\u00A0包括个人电脑、调制解调器或其他必备上网装置。\n" +
                      "(2)自行负担个人上网所支付的与此服务有关的电话费用、\u00A0网络费用。\n" +
                      "3．用户在本网站上交易平台上不得发布下列违法信息：\n" +
                      "(1)反对宪法所确定的基本原则的；\n" +
                      "(2).危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的；\n" +
                      "(3).损害国家荣誉和利益的;\n" +
                      "(4).煽动民族仇恨、民族歧视，破坏民族团结的；\n" +
                      "(5).破坏国家宗教政策，宣扬邪教和封建迷信的；\n" +
                      "(6).散布谣言，扰乱社会秩序，破坏社会稳定的；\n" +
                      "(7).散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的；\n" +
                      "(8).侮辱或者诽谤他人，侵害他人合法权益的；\n" +
                      "(9).含有法律、行政法规禁止的其他内容的。\n" +
                      "4．\u00A0有关个人资料\u00A0用户同意：\n" +
                      "(1)\u00A0提供及时、详尽及准确的个人资料。\n" +
                      "(2).同意接收来自本网站的信息。\n" +
                      "(3)\u00A0不断更新注册资料，符合及时、详尽准确的要求。所有原始键入的资料将引用为注册资料。\n" +
                      "(4)本网站不公开用户的姓名、地址、电子邮箱和笔名，以下情况除外：\n" +
                      "（a）用户授权本网站透露这些信息。\n" +
                      "（b）相应的法律及程序要求本网站提供用户的个人资料。如果用户提供的资料包含有不正确的信息，本网站保留结束用户使用本网站信息服务资格的权利。\n" +
                      "5.\u00A0用户在注册时应当选择稳定性及安全性相对较好的电子邮箱，并且同意接受并阅读本网站发往用户的各类电子邮件。如用户未及时从自己的电子邮箱接受电子邮件或因用户电子邮箱或用户电子邮件接收及阅读程序本身的问题使电子邮件无法正常接收或阅读的，只要本网站成功发送了电子邮件，应当视为用户已经接收到相关的电子邮件。电子邮件在发信服务器上所记录的发出时间视为送达时间。\n" +
                      "6．服务条款的修改本网站有权在必要时修改服务条款，本网站服务条款一旦发生变动，将会在重要页面上提示修改内容。如果不同意所改动的内容，用户可以主动取消获得的本网站信息服务。如果用户继续享用本网站信息服务，则视为接受服务条款的变动。本网站保留随时修改或中断服务而不需通知用户的权利。本网站行使修改或中断服务的权利，不需对用户或第三方负责。\n" +
                      "7．用户隐私制度尊重用户个人隐私是本网站的一项基本政策。所以，本网站一定不会在未经合法用户授权时公开、编辑或透露其注册资料及保存在本网站中的非公开内容，除非有法律许可要求或本网站在诚信的基础上认为透露这些信息在以下四种情况是必要的：\n" +
                      "(1)\u00A0遵守有关法律规定，遵从本网站合法服务程序。\n" +
                      "(2)\u00A0保持维护本网站的商标所有权。\n" +
                      "(3)\u00A0在紧急情况下竭力维护用户个人和社会大众的隐私安全。\n" +
                      "(4)符合其他相关的要求:本网站保留发布会员人口分析资询的权利。\n" +
                      "8．用户的帐号、密码和安全性:你一旦注册成功成为用户，你将得到一个密码和帐号。如果你不保管好自己的帐号和密码安全，将负全部责任。另外，每个用户都要对其帐户中的所有活动和事件负全责。你可随时根据指示改变你的密码，也可以结束旧的帐户重开一个新帐户。用户同意若发现任何非法使用用户帐号或安全漏洞的情况，请立即通告本网站。\n" +
                      "9．\u00A0拒绝提供担保用户明确同意信息服务的使用由用户个人承担风险。\u00A0本网站不担保服务不会受中断，对服务的及时性，安全性，出错发生都不作担保，但会在能力范围内，避免出错。\n" +
                      "10．有限责任:本网站对任何直接、间接、偶然、特殊及继起的损害不负责任，这些损害来自：不正当使用本网站服务，或用户传送的信息不符合规定等。这些行为都有可能导致本网站形象受损，所以本网站事先提出这种损害的可能性，同时会尽量避免这种损害的发生。\n" +
                      "11．信息的储存及限制本网站有判定用户的行为是否符合本网站服务条款的要求和精神的权利，如果用户违背本网站服务条款的规定，本网站有权中断其服务的帐号。\n" +
                      "12．用户管理\u00A0用户必须遵循：\n" +
                      "(1)\u00A0使用信息服务不作非法用途。\u00A0\n" +
                      "(2)\u00A0不干扰或混乱网络服务。\n" +
                      "(3)\u00A0遵守所有使用服务的网络协议、规定、程序和惯例。用户的行为准则是以因特网法规，政策、程序和惯例为根据的。\n" +
                      "13．保障用户同意保障和维护本网站全体成员的利益，负责支付由用户使用超出服务范围引起的律师费用，违反服务条款的损害补偿费用，其它人使用用户的电脑、帐号和其它知识产权的追索费。\n" +
                      "14．结束服务用户或本网站可随时根据实际情况中断一项或多项服务。本网站不需对任何个人或第三方负责而随时中断服务。用户若反对任何服务条款的建议或对后来的条款修改有异议，或对本网站服务不满，用户可以行使如下权利：\n" +
                      "(1)\u00A0不再使用本网站信息服务。\u00A0\n" +
                      "(2)\u00A0通知本网站停止对该用户的服务。结束用户服务后，用户使用本网站服务的权利马上中止。从那时起，用户没有权利，本网站也没有义务传送任何未处理的信息或未完成的服务给用户或第三方。\n" +
                      "15．通告所有发给用户的通告都可通过重要页面的公告或电子邮件或常规的信件传送。服务条款的修改、服务变更、或其它重要事件的通告都会以此形式进行。\n" +
                      "16．信息内容的所有权本网站定义的信息内容包括：文字、软件、声音、相片、录象、图表；在广告中全部内容；本网站为用户提供的其它信息。所有这些内容受版权、商标、标签和其它财产所有权法律的保护。所以，用户只能在本网站和广告商授权下才能使用这些内容，而不能擅自复制、再造这些内容、或创造与内容有关的派生产品。\n" +
                      "17．法律本网站信息服务条款要与中华人民共和国的法律解释一致。用户和本网站一致同意服从本网站所在地有管辖权的法院管辖。如发生本网站服务条款与中华人民共和国法律相抵触时，则这些条款将完全按法律规定重新解释，而其它条款则依旧保持对用户的约束力\n";
                showTitleDialog(content);

                break;

        }
    }

    /**
     * The accepting label sits on the negative button and the rejecting label on the positive one.
     * Either choice calls setChecked, and the listener copies the new state into ischecked.
     */
    private void showTitleDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("速降网相关服务条款");
        builder.setMessage(content);
        builder.setNegativeButton("接受", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mCheckBox.setChecked(true);
            }
        });
        builder.setPositiveButton("不接受", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mCheckBox.setChecked(false);
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen. Auto-repeat events from a held key, which
        // have a repeat count above zero, fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when both strings are non-empty and equal. For example, "abc" and "abc"
     * gives true, while "abc" and "abd" gives false with no toast. If either string is empty, the
     * method shows a toast and returns false.
     */
    private boolean isPasswordequal(String passwordone, String passwordtwo) {
        boolean isequal = false;
        if (passwordone.equals("") || passwordtwo.equals("")) {
            Toast.makeText(getApplicationContext(), "密码为空", Toast.LENGTH_SHORT).show();
        } else {
            if (passwordone.equals(passwordtwo)) {
                isequal = true;
            }
        }
        return isequal;
    }

    // URL-encodes a query parameter value
    static String encodeParam(String value) {
        try {
            // Uses UTF-8 form encoding, so "+86 138" becomes "%2B86+138". Java platforms must
            // support UTF-8, so the catch branch returns the raw value only if that lookup fails.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Posts the phone, SMS code and password as form parameters. The reply must be a JSON object
     * with string fields code and message. Any code other than "200" shows the server message. A
     * "200" shows a success dialog whose confirm button starts the automatic login.
     */
    private void RequestVolleyRegister(String user_phone, String verification, String password) {
        String url = Constant.SERVER_ADDRESS+"/app.do?cmd=reg_user_by_phone";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "--->" + response);
                        try {
                          //发送回来的code
                            JSONTokener jsonParser = new JSONTokener(response);
                            JSONObject person = (JSONObject) jsonParser.nextValue();
                            // getString throws JSONException when a key is missing. The catch
                            // below only prints the trace, so the user sees nothing.
                            String code = person.getString("code");
                            String message = person.getString("message");
                            if (!code.equals("200")) {
                                Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT).show();
                            } else {
                                String successMessage="恭喜您成功注册速降！为了您更好的进行购物，请先去添加收货地址（没有地址不可以竞拍哦），" +
                                        "另外我们赠送了您1张10元定金券，请到我的钱包查收!";
                                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage(successMessage);
                                builder.setPositiveButton("确定" , new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The progress dialog is created lazily on the first
                                        // confirm and reused afterwards. The login callbacks
                                        // cancel it whatever the outcome.
                                        if (mProgressDialog==null){
                                            mProgressDialog = new ProgressDialog(RegisterActivity.this);
                                            mProgressDialog.setMessage("加载中...");
                                            mProgressDialog.setCancelable(true);
                                        }

                                        mProgressDialog.show();
                                        // The phone and password come from this method's
                                        // parameters, which the anonymous classes capture, so they
                                        // must stay effectively final.
                                        RequestVolleyLogin(user_phone,password);
                                    }
                                });


                                builder.create().show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("phone", user_phone);
                parms.put("sms_code", verification);
                parms.put("password", password);
                return parms;
            }
        };

        mRequestQueue.add(stringRequest);
    }

    /**
     * verificationcode
     */
    private void RequestVolleyVerification(String user_phone) {

        String url = Constant.SERVER_ADDRESS+"/app.do?cmd=get_reg_sms_code&phone=" + encodeParam(user_phone);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            //发送回来的code
                            JSONTokener jsonParser = new JSONTokener(response);
                            JSONObject person = (JSONObject) jsonParser.nextValue();
                            String code = person.getString("code");
                            String message = person.getString("message");
                            if (!code.equals("200")) {
                                Toast.makeText(getApplicationContext(),message, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // The countdown starts only after the server accepts the code
                                // request, so a rejected request leaves the button immediately
                                // usable.
                                tickTime.start();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
        };

        mRequestQueue.add(stringRequest);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors the checkbox state so the register branch of onClick can test a field instead of
        // querying the view.
        ischecked=isChecked;
    }


    /**
     * Only onTextChanged does anything. It switches the code button between its enabled look, a
     * rounded drawable, and its disabled look, a plain colour, based on the current length.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses the full current text length. Deleting one digit from an 11-digit number leaves
            // 10 and disables the button again.
            if (s.length()==11) {
                BtnVerification.setClickable(true);
                BtnVerification.setEnabled( true);
                BtnVerification.setBackgroundResource(R.drawable.btn_round_small);
            } else {
                BtnVerification.setEnabled(false);
                BtnVerification.setClickable(false);
                BtnVerification.setBackgroundResource(R.color.btn_unable_input);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /*
     * the timetick use for leftime
     */
    private class TickTime extends CountDownTimer {

        public TickTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onTick(long untilFinished) {
            // Repeated on every tick, so if the text watcher re-enables clicks during the
            // countdown they are blocked again within a second.
            BtnVerification.setClickable(false);
            // Integer division drops the fraction: 57400 ms left shows "57s".
            BtnVerification.setText(String.valueOf(untilFinished / 1000) + "s");
        }

        public void onFinish() {
            BtnVerification.setClickable(true);
            // Leaves the enabled state as the watcher last set it. Only clickability and the label
            // are restored here.
            BtnVerification.setText(getText(R.string.request_again));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session hooks that pair onResume with onPause so the agent can time each visit
        // to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //auto login
    private void RequestVolleyLogin(String user_phone, final String user_password) {
        String url = Constant.SERVER_ADDRESS+"/app.do?cmd=login_by_phone";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,new Response
                .Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG,response);
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(response);
                String resCode = resDataMsg.getCode();
                String resData = resDataMsg.getData();
                String resMsg = resDataMsg.getMessage();
                switch (resCode){
                    // On "200" the dialog is hidden and three values are saved in order: the
                    // returned data, then the phone and password, then a login flag of 1. Only
                    // then does the main screen open.
                    case "200":
                        //隐藏加载框
                        if (mProgressDialog!=null){
                            mProgressDialog.cancel();
                        }
                        //保存用户的信息
                        Utils.saveInfo(getApplicationContext(), resData);
                        //保存用户的账号和密码
                        Utils.saveUserInfo(getApplicationContext(), user_phone, user_password);
                        //保存用户的登录状态
                        Utils.saveIsLogin(getApplicationContext(), 1);
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        // Closing this screen after starting the main one keeps the back button
                        // from returning to the sign-up form.
                        finish();
                        break;
                    // Any other code shows the server message and hides the progress dialog,
                    // leaving the user here to try again.
                    default:
                        Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show();
                        if (mProgressDialog!=null){
                            mProgressDialog.cancel();
                        }
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure only hides the progress dialog, so it does not stay on
                // screen. No message is shown.
                if (mProgressDialog!=null){
                    mProgressDialog.cancel();
                }
            }
        }){
            @Override
            public Map<String, String> getParams() {
                // Sends the same phone and password that were used to register, as form fields in
                // the POST body.
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("phone", user_phone);
                parms.put("password", user_password);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }

}
