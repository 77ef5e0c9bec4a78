/*
 * Sends a profile update to the server as a signed POST. On a "200" reply it shows a toast and
 * rewrites the locally stored user info; any other code shows the server's message. The parameters
 * go into a sorted map and are joined into a key=value& string. That string is hashed with MD5
 * together with the shared signing string, and the hash is sent as the sign field.
 */
package com.solririx.sj.common;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.model.ResponseDataMessage;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

//修改用户信息(昵称、头像、生日、性别),成功后保存到本地
public class RequestVolleyAmend {

    public static void RequestVolleyAmendUserInfo(final Context context, final String nickname, final String head_img_url, final String u,
                                                  final String birthday, final String gender) {
        String Sign = "";
        // A TreeMap keeps its keys in alphabetical order, which fixes the order of the signed
        // string: birthday, gender, head_img_url, nickname, u.
        final TreeMap<String, String> amendmap = new TreeMap<>();

        amendmap.put("nickname", nickname);
        amendmap.put("head_img_url", head_img_url);
        amendmap.put("u", u);
        amendmap.put("birthday", birthday);
        amendmap.put("gender", gender);

        // Each pair ends with &, and a null value becomes the text null. With birthday b, gender
        // g, head_img_url h, nickname n and u 7, the string is
        // birthday=b&gender=g&head_img_url=h&nickname=n&u=7& before the signing string is
        // appended.
        for (Object key : amendmap.keySet()) {
            Sign += key + "=" + amendmap.get(key) + "&";
        }

        String sign = Utils.getMD5(Sign + Constant.COMMON_CONVENTION);
        // Added only after hashing, so the sign is not part of what it signs; this same map is
        // later posted as the form body.
        amendmap.put("sign", sign);

        String Url = Constant.SERVER_ADDRESS + Constant.UPDATE_USER_INFO;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResponseDataMessage resDataMsg = ParseTool.parseResponse(s);
                if ("200".equals(resDataMsg.getCode())) {
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    // Saves the submitted values, not values read back from the response.
                    saveData(context, nickname, head_img_url, u, birthday, gender);
                } else {
                    Toast.makeText(context, resDataMsg.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return amendmap;
            }
        };
        Volley.newRequestQueue(context).add(stringRequest);
    }

    private static void saveData(Context context, String nickname, String head_img_url, String u,
                                 String birthday, String gender) {
        // The phone number is read from the current stored info before that info is overwritten,
        // since phone is not a parameter here; every other field comes from the arguments.
        String phone = ParseTool.parseUserInfoInfo(Utils.getInfo(context)).getPhone();
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", u);
            data.put("nickname", nickname);
            data.put("phone", phone);
            data.put("head_img_url", head_img_url);
            data.put("gender", gender);
            data.put("birthday", birthday);
            Utils.saveInfo(context, String.valueOf(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
