/*
 * Edits the user's nickname. The field is prefilled from the "nickname_key" extra. On confirm, the
 * stored login record supplies every other profile field, and a signed POST resends all of them
 * with the new nickname. On code "200" the local record is rewritten and the screen closes. An
 * unchanged nickname closes the screen without any request.
 */
package com.solririx.sj.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AmendNameActivity extends BaseActivity implements View.OnClickListener{

    private Button BAffirm;
    private EditText ENick;
    private static final String TAG = AmendNameActivity.class.getSimpleName();
    private String beforeNickname;
    private UserInfo sUserInfo;
    private LinearLayout iback;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_name);
        initView();
    }

    private void initView() {
        BAffirm = (Button) findViewById(R.id.btn_affirm);
        ENick = (EditText) findViewById(R.id.edit_nick);
        BAffirm.setOnClickListener(this);
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmendNameActivity.this.onBackPressed();
            }
        });
        // The extra must be present, because equals is called on it directly.
        beforeNickname = getIntent().getStringExtra("nickname_key");
        if (!beforeNickname.equals("")) {
            ENick.setText(beforeNickname);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_affirm:
                String nickname = String.valueOf(ENick.getText());

                String userinfo = Utils.getInfo(getApplicationContext());

                // An empty stored record means the user is not logged in: a toast is shown and no
                // request is sent.
                if (!userinfo.equals("")) {
                    sUserInfo = ParseTool.parseUserInfoInfo(userinfo);
                } else {
                    Toast.makeText(getApplicationContext(), "尚未登录，请您登录后再操作", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Only a nickname different from the prefilled one triggers a request. Otherwise
                // the screen just closes.
                if (!nickname.equals(beforeNickname)) {
                    RequestVolleyAmendUserInfo(this,nickname, sUserInfo.getHead_img_url(),
                            sUserInfo.getUser_id(),sUserInfo.getBirthday(),sUserInfo.getGender());
                } else {
                    finish();
                }
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Creates its own request queue for this single request and stops it in both the success and
     * error listeners.
     */
    private void RequestVolleyAmendUserInfo(final Context context,final String nickname, final String head_img_url, final String u,
                                            final String birthday, final String gender) {
        final RequestQueue mRequestQueue = Volley.newRequestQueue(context);

        String Sign = "";
        // TreeMap orders the keys alphabetically: birthday, gender, head_img_url, nickname, u. The
        // signing string therefore reads "birthday=…&gender=…&head_img_url=…&nickname=…&u=…&"
        // before the shared constant is appended and hashed.
        final TreeMap<String,String> amendmap = new TreeMap<>();

        amendmap.put("nickname",nickname);
        amendmap.put("head_img_url",head_img_url);
        amendmap.put("u",u);
        amendmap.put("birthday",birthday);
        amendmap.put("gender",gender);

        for (Object key:amendmap.keySet()){
            Sign += key + "=" + amendmap.get(key) + "&";
        }

        String sign = Utils.getMD5(Sign + Constant.COMMON_CONVENTION);
        // The sign is added to the same map that getParams returns, so the server receives it
        // alongside the five signed fields.
        amendmap.put("sign",sign);

        String Url = Constant.SERVER_ADDRESS + Constant.UPDATE_USER_INFO;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                String resCode = resDataMsg.getCode();
                // Only "200" is handled. Any other code gives no feedback and leaves the screen
                // open.
                switch (resCode){
                    case "200":
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                        saveData(context, nickname, head_img_url, u, birthday, gender);
                        finish();
                        break;
                }
                System.out.println("------------->" + s);
                mRequestQueue.stop();
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mRequestQueue.stop();
            }
        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return amendmap;
            }
        };
        mRequestQueue.add(stringRequest);
    }

    /**
     * The phone number is not passed in, so it is read from the existing record. The new record
     * holds exactly these six fields, so any other field in the previous record is dropped.
     */
    private static void saveData(Context context, String nickname, String head_img_url, String u,
                                 String birthday, String gender) {
        String userinfo = Utils.getInfo(context);
        UserInfo sUserInfo = ParseTool.parseUserInfoInfo(userinfo);
        String phone = sUserInfo.getPhone();

        JSONObject data = new JSONObject();
        try {
            data.put("user_id",u);
            data.put("nickname",nickname);
            data.put("phone",phone);
            data.put("head_img_url",head_img_url);
            data.put("gender",gender);
            data.put("birthday",birthday);
            Utils.saveInfo(context,String.valueOf(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
