/*
 * Changes the user's gender as soon as a radio button is checked; there is no confirm step. The
 * gender value is the checked button's tag. Nickname, avatar, birthday and user id are read from
 * the stored login record and resent unchanged through the shared RequestVolleyAmend helper. The
 * screen stays open after sending.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solririx.sj.R;
import com.solririx.sj.common.RequestVolleyAmend;
import com.solririx.sj.model.UserInfo;
import com.solririx.sj.tools.ParseTool;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

public class AmendSexActivity extends BaseActivity {


    private LinearLayout iback;
    private UserInfo sUserInfo;
    private RadioGroup group;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_sex);
        initView();
    }

    private void initView() {
        group = (RadioGroup) findViewById(R.id.group_radio);
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmendSexActivity.this.onBackPressed();
            }
        });
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                // The checked button's tag, set in the layout, holds the gender value sent to the
                // server.
                RadioButton rb = (RadioButton) AmendSexActivity.this.findViewById(radioButtonId);

                String userinfo = Utils.getInfo(getApplicationContext());

                // An empty stored record means the user is not logged in: a toast is shown and no
                // request is sent.
                if (!userinfo.equals("")) {
                    sUserInfo = ParseTool.parseUserInfoInfo(userinfo);
                } else {
                    Toast.makeText(getApplicationContext(), "尚未登录，请您登录后再操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                String gender = (String) rb.getTag();
                RequestVolleyAmend.RequestVolleyAmendUserInfo(getApplicationContext(), sUserInfo.getNickname(), sUserInfo.getHead_img_url(),
                        sUserInfo.getUser_id(), sUserInfo.getBirthday(), gender);
            }
        });

    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
