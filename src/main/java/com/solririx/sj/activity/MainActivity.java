/*
 * Hosts the five main tabs in a ViewPager and keeps the tab buttons, the fragment list and the
 * pager index in step. A tab click looks up the button's position in tabIds and moves the pager to
 * that index. The "indicator" extra picks the start page at launch and again when the activity
 * receives a new intent. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy, and it rewrites the remind tab's label with a count taken from the broadcast.
 */
package com.solririx.sj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.solririx.sj.R;
import com.solririx.sj.fragment.HomeFragment;
import com.solririx.sj.fragment.MineGUanzhuFragment;
import com.solririx.sj.fragment.MineGuanzhuTwoFragment;
import com.solririx.sj.fragment.PersonCentreFragment;
import com.solririx.sj.fragment.WishWallFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//主页:首页、心愿墙、开场、提醒、我的
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private List<Fragment> fragmentList;
    private Button btnTixing;
    /**
     * The order must match fragmentList; for example, index 3, tab_tixing, opens the fourth
     * fragment.
     */
    private int[] tabIds = {R.id.tab_home, R.id.tab_wish, R.id.tab_kaichang, R.id.tab_tixing, R.id.tab_mine};

    //关注数量的广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: an intent whose "msg" is "4" sets the label to "提醒(4)".
            btnTixing.setText("提醒(" + intent.getStringExtra("msg") + ")");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        btnTixing = (Button) findViewById(R.id.tab_tixing);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeFragment());
        fragmentList.add(new WishWallFragment());
        fragmentList.add(new MineGUanzhuFragment());
        fragmentList.add(new MineGuanzhuTwoFragment());
        fragmentList.add(new PersonCentreFragment());
        //所有页面常驻,关注列表在setUserVisibleHint里加载,必须先创建好
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        mViewPager.setCurrentItem(getIntent().getIntExtra("indicator", 0));
        // Registered after btnTixing is assigned, so onReceive always has the button. It must stay
        // paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, new IntentFilter("com.example.xiaogongdian"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls read the new extras instead of the launch intent.
        setIntent(intent);
        mViewPager.setCurrentItem(intent.getIntExtra("indicator", 0));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                // Without a match the pager stays where it is.
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }
}
