/*
 * Shows a phone-and-password login screen and posts the credentials to the server's login_by_phone
 * command through a Volley queue owned by the activity. When the server answers with code "200",
 * the returned user data, the entered credentials and a logged-in flag are saved through Utils,
 * then MainActivity opens and this screen finishes. Any other code shows the server's message
 * instead. A text watcher enables the login button only once the password has six or more
 * characters. One lazily created progress dialog is shown for each attempt and cancelled on every
 * response and error path.
 */
package com.solririx.sj.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private final static String TAG = LoginActivity.class.getSimpleName();
    private TextView mRegister,mForgetpass;
    private LinearLayout mBack;
    private EditText Etphone;
    private EditText Etpassword;
    private ImageButton passwordhide;
    /**
     * True while the password is masked; each tap on the eye button switches the icon and the
     * transformation first, then flips this flag.
     */
    private boolean hideOK = true;
    private Button BtnLogin;
    private RequestQueue mRequestQueue;
    /**
     * Created on the first login tap and reused for later attempts, so repeated taps never stack
     * dialogs.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Set from the response data when a login succeeds with code "200".
     */
    private UserInfo sUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        mRegister = (TextView) findViewById(R.id.tx_register);
        BtnLogin  = (Button) findViewById(R.id.btn_login);
        mForgetpass = (TextView) findViewById(R.id.tx_forget_password);
        mBack  = (LinearLayout) findViewById(R.id.image_back_arrow);
        Etphone  = (EditText) findViewById(R.id.iphone_number);
        Etpassword = (EditText) findViewById(R.id.et_password);
        passwordhide = (ImageButton) findViewById(R.id.imgbtn_passwordhide);
        // Until the first edit, the button keeps whatever enabled state the layout gives it; after
        // that, the watcher alone decides.
        Etpassword.addTextChangedListener(new EditChangedListener());

        mRegister.setOnClickListener(this);
        mForgetpass.setOnClickListener(this);
        mBack.setOnClickListener(this);
        BtnLogin.setOnClickListener(this);
        passwordhide.setOnClickListener(this);

        // Volley delivers both listeners of the queued request on the main thread, so they can
        // touch views directly.
        mRequestQueue = Volley.newRequestQueue(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, so coming back from registration or password reset refills the
        // phone field from the stored "username" entry; with no stored map the field is left as it
        // is.
        Map<String,String> userInfoMap = Utils.getUserInfo(this);
        if(userInfoMap != null)
           Etphone.setText(userInfoMap.get("username"));
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the navigation cases; the other cases ignore it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.image_back_arrow:
                finish();
                break;
            case R.id.tx_register:
                intent.setClass(this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.imgbtn_passwordhide:
                if (hideOK) {
                    passwordhide.setBackgroundResource(R.drawable.ic_passwordshow);
                    Etpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else {
                    passwordhide.setBackgroundResource(R.drawable.ic_passwordhide);
                    Etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                hideOK = !hideOK;
                break;
            case R.id.btn_login:
                // String.valueOf turns the Editable into plain text; an empty field gives "", not
                // null.
                String phone  = String.valueOf(Etphone.getText());
                String password = String.valueOf(Etpassword.getText());

                // Only emptiness is checked here, so a one-digit entry such as "1" is still sent;
                // the password length is enforced only by the watcher keeping the button disabled.
                if(phone.length() > 0){
                  if (mProgressDialog == null) {
                      mProgressDialog = new ProgressDialog(this);
                      mProgressDialog.setMessage("加载中...");
                      // The user can dismiss the dialog with back while the request is still in
                      // flight; the response is still handled when it arrives.
                      mProgressDialog.setCancelable(true);
                  }
                  mProgressDialog.show();
                  RequestVolleyLogin(phone,password);
                }else
                    Toast.makeText(getApplicationContext(),"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tx_forget_password:
                intent.setClass(getApplicationContext(),ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the screen; auto-repeated events go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Sends the phone and password as POST form fields. On success the order matters: raw data is
     * saved before it is parsed, the login flag is set to 1, and MainActivity is started before
     * finish() so back does not return here.
     */
    private void RequestVolleyLogin(final String user_phone, final String user_password){
        String url = Constant.SERVER_ADDRESS + "/app.do?cmd=login_by_phone";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i(TAG, s);


                        // Only the code "200" counts as success; every other code, including an
                        // empty one, falls to the toast branch.
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                        String resCode = resDataMsg.getCode() ;
                        String resData = resDataMsg.getData() ;
                        String resMsg = resDataMsg.getMessage() ;

                        switch (resCode){
                            case "200":
                                if (mProgressDialog != null) {
                                    mProgressDialog.cancel();
                                }
                                Utils.saveInfo(getApplicationContext(),resData);
                                sUserInfo = ParseTool.parseUserInfoInfo(resData);
                                Utils.saveUserInfo(getApplicationContext(),user_phone,user_password);
                                Utils.saveIsLogin(getApplicationContext(),1);

                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                                break ;
                            default:
                                Toast.makeText(getApplicationContext(),resMsg,Toast.LENGTH_SHORT).show() ;
                                if (mProgressDialog != null) {
                                    mProgressDialog.cancel();
                                }
                                break ;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure only dismisses the dialog and shows nothing, so the
                // user can simply tap login again.
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }
        }
        ){
            @Override
            public Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("phone", user_phone);
                parms.put("password", user_password);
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

    /**
     * Toggles the login button's enabled, clickable and background state on every change to the
     * password text.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, "12345" (length 5) leaves the button disabled with the greyed
            // background, while "123456" enables it.
            if (s.length() >= 6)
            {
                BtnLogin.setEnabled(true);
                BtnLogin.setClickable(true);
                BtnLogin.setBackgroundResource(R.drawable.login_button_bg);
            }
            else
            {
                BtnLogin.setEnabled(false);
                BtnLogin.setClickable(false);
                BtnLogin.setBackgroundResource(R.drawable.login_button_no_bg);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
