/*
 * Shows the user's invitation code and points total and offers sharing, with a tag strip that
 * slides in whenever the page becomes visible. onCreateView builds the views, and initView also
 * creates the request queue and reads the stored user info. onResume then posts a signed request
 * for that user, and the response handler writes the two text views. setUserVisibleHint drives the
 * tag animation, and onClick routes the share button and the tag image to their targets.
 */
package com.solririx.sj.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solririx.sj.R;
import com.solririx.sj.activity.ShareRewardActivity;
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

@SuppressLint("ValidFragment")
public class MineFuLiFragment extends Fragment implements View.OnClickListener {
    private TextView TvCode, TvIntegral;
    private ImageView ImgTag;
    private Button BtnShare;
    private RequestQueue mRequestQueue;
    /**
     * Parsed from stored info in initView; onResume reads its user id, which works because the
     * view is created before the fragment resumes.
     */
    private UserInfo userinfo;
    private RelativeLayout rl_tag;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can set the hint before onCreateView has run, so rl_tag may still be null, and
        // nothing is animated in that case.
        if (rl_tag != null) {
            if (isVisibleToUser) {
                getTranslate();
            } else {
                // Hiding the strip when the page leaves view lets getTranslate play the slide-in
                // again on the next visit.
                rl_tag.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_fuli, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the code and points are fetched again each time the page
        // returns to the foreground.
        RequestVolleyCode(userinfo.getUser_id());
    }

    private void initView(View view) {
        mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        userinfo = ParseTool.parseUserInfoInfo(Utils.getInfo(getActivity().getApplicationContext()));
        rl_tag = (RelativeLayout) view.findViewById(R.id.rl_tag);
        TvCode = (TextView) view.findViewById(R.id.tv_mine_code);
        TvIntegral = (TextView) view.findViewById(R.id.tv_integral);
        ImgTag = (ImageView) view.findViewById(R.id.img_tag);
        BtnShare = (Button) view.findViewById(R.id.btn_share);
        ImgTag.setOnClickListener(this);
        BtnShare.setOnClickListener(this);
    }

    public void getTranslate() {
        // Made visible first, because the strip may have been hidden when the page last left view.
        rl_tag.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.tag_translate);
        rl_tag.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                new ShareView(getActivity()).showShare();
                break;
            case R.id.img_tag:
                startActivity(new Intent(getActivity(), ShareRewardActivity.class));
                break;
        }
    }

    private void RequestVolleyCode(final String userId) {
        String url = Constant.SERVER_ADDRESS1 + Constant.USER_INFO;
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment is detached; without this check
                        // getActivity would be null for the toast below.
                        if (getActivity() == null) return;
                        ResponseDataMessage resDataMsg = ParseTool.parseResponse1(response);
                        String resCode = resDataMsg.getCode();
                        String resData = resDataMsg.getData();
                        String resContent = resDataMsg.getContent();
                        switch (resCode) {
                            case "200":
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(resData);
                                    // getString throws if either key is missing, and the catch
                                    // then leaves both text views unchanged.
                                    String code = jsonObject.getString("invitation_code");
                                    String integralNum = jsonObject.getString("integral");
                                    TvCode.setText(code);
                                    // The points value gets a fixed suffix, so an integral of "30"
                                    // displays as "30积分".
                                    TvIntegral.setText(integralNum + "积分");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                // Any code other than "200" shows the server's content text
                                // instead of updating the views.
                                Toast.makeText(getActivity(), resContent, Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            public Map<String, String> getParams() {
                String query = "";
                // The TreeMap keeps keys sorted so the signed string is built in a fixed order;
                // with only "u" the string for user "42" is "u=42&".
                TreeMap<String, String> parms = new TreeMap<>();
                parms.put("u", userId);
                for (Object key : parms.keySet()) {
                    query += key + "=" + parms.get(key) + "&";
                }
                // The signature is the MD5 of the joined pairs plus a shared constant; it is added
                // after the loop, so it is not part of its own input.
                String sign = Utils.getMD5(query + Constant.COMMON_CONVENTION);
                parms.put("sign", sign);
                return parms;
            }
        };
        mRequestQueue.add(stringRequest);
    }
}
