/*
 * Shows the outcome of redeeming a code, using the JSON result and the entered code passed in the
 * launching Intent. initView binds the views and reads the stored user, then hands the JSON to
 * parseData. parseData fills the notice lines and picks one of two layouts. When the result type
 * is "0", parseData also starts RequestVolleyCode, a signed POST that later writes the user's own
 * invitation code into TvMineCode. initView must run after setContentView, and userinfo must be
 * loaded before parseData, which reads it.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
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
import com.solririx.sj.R;
import com.solririx.sj.common.Constant;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.recyclerview.ShareView;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineBoxSuccessActivity extends BaseActivity {
    /**
     * Intent extra key for the redemption result as a JSON string; parseData reads my_integral,
     * type and, for type "0", nickname from it.
     */
    public static final String INPUT_DUIHUAN = "input_duihuan";

    /**
     * Intent extra key for the code the user entered; its value is shown in the first notice when
     * type is not "0".
     */
    public static final String DUIHUAN_CODE = "duihuan_code";

    private LinearLayout iback;

    private TextView TvNotice1;

    private TextView TvNotice2;

    private TextView TvNotice3;

    private TextView TvMineCode;

    private LinearLayout LinCode;

    private Button BtnShare;

    private RequestQueue mRequestQueue;

    private UserInfo userinfo;

    /**
     * Entered code taken from the DUIHUAN_CODE extra; null when the extra is absent.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_box_success);

        // Runs after setContentView because every findViewById inside initView needs the inflated
        // layout.
        initView();
    }

    private void initView() {
        String data = getIntent().getStringExtra(INPUT_DUIHUAN);
        code = getIntent().getStringExtra(DUIHUAN_CODE);
        mRequestQueue = Volley.newRequestQueue(this);
        // Loaded before parseData runs, because the type "0" branch passes userinfo's user id to
        // RequestVolleyCode.
        userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(this));

        TvNotice1 = (TextView) findViewById(R.id.tv_notice1);
        TvNotice2 = (TextView) findViewById(R.id.tv_notice2);
        TvNotice3 = (TextView) findViewById(R.id.tv_notice3);
        TvMineCode = (TextView) findViewById(R.id.tv_tuijianma);
        BtnShare = (Button) findViewById(R.id.btn_fenxiang);
        LinCode = (LinearLayout) findViewById(R.id.lin_mine_code);
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);

        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        BtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareView(MineBoxSuccessActivity.this).showShare();
            }
        });

        // With a missing or empty extra, nothing is parsed and the notices keep their layout
        // defaults.
        if (data != null && data.length() > 0){
            parseData(data);
        }
    }

    private void parseData(String _data) {
        String my_integral = null;
        String nickname = null;
        String type = null;
        try {
            JSONObject jsonObject = new JSONObject(_data);
            my_integral = jsonObject.getString("my_integral");
            type = jsonObject.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Type "0" names the code owner from nickname, shows the code panel and asks the server
        // for this user's invitation code. Any other type names the entered code and hides the
        // panel.
        if (type.equals("0")) {
            try {
                JSONObject jsonObject = new JSONObject(_data);
                nickname = jsonObject.getString("nickname");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TvNotice1.setText("恭喜您使用" + nickname + "的优惠码");
            TvNotice2.setText("兑换获得了" + my_integral +"积分");
            TvNotice3.setVisibility(View.VISIBLE);
            // Asynchronous: TvMineCode is filled only when the response arrives, so the panel can
            // appear before its text does.
            RequestVolleyCode(userinfo.getUser_id());
            LinCode.setVisibility(View.VISIBLE);
            BtnShare.setVisibility(View.VISIBLE);
        } else {
            TvNotice1.setText("恭喜您使用" + code + "的优惠码");
            TvNotice2.setText("兑换获得了" + my_integral +"积分");
            // INVISIBLE keeps the hidden views' space in the layout, unlike GONE.
            TvNotice3.setVisibility(View.INVISIBLE);
            LinCode.setVisibility(View.INVISIBLE);
            BtnShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the user id to SERVER_ADDRESS1 + USER_INFO and reads the reply with parseResponse1. On
     * code "200" the data JSON's invitation_code goes into TvMineCode. Any other code shows the
     * reply content as a toast, and network errors produce no feedback.
     */
    private void RequestVolleyCode(final String u) {
        final String url = Constant.SERVER_ADDRESS1 + Constant.USER_INFO;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse1(s);
                        String resCode = resDataMsg.getCode();
                        String resData = resDataMsg.getData();
                        String resContent = resDataMsg.getContent();
                        switch (resCode) {
                            case "200":
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(resData);
                                    // This local shadows the field code, so the entered code is
                                    // left unchanged.
                                    String code = jsonObject.getString("invitation_code");
                                    TvMineCode.setText(code);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Toast.makeText(MineBoxSuccessActivity.this,resContent,Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String s = "";
                // A TreeMap iterates keys in sorted order, so the signed string is built in a
                // fixed order. With only "u" it is "u=<id>&".
                TreeMap<String, String> parms = new TreeMap<String, String>();
                parms.put("u", u);
                // sign = MD5 of the sorted "key=value&" pairs plus the shared convention string
                for (Object key : parms.keySet()){
                    s += key + "=" + parms.get(key) + "&";
                }
                String sign = Utils.getMD5(s + Constant.COMMON_CONVENTION);
                // Added after the loop, so the sign is not part of its own hash input.
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
}
