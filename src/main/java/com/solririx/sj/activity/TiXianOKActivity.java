/*
 * Shows a fixed confirmation screen after a withdrawal request; the back arrow only closes it, and
 * resume and pause are reported to the analytics agent.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.view.View;

import com.solririx.sj.R;
import com.umeng.analytics.MobclickAgent;

//提现申请已提交
public class TiXianOKActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_ok);
        findViewById(R.id.lin_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the agent can measure time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
