/*
 * Shows the user's orders on three pages, all, in progress and finished, switched by buttons or by
 * swiping. tabIds and fragments share indices, so button i shows fragment i. The "indicator_order"
 * extra picks the starting page and defaults to 0.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solririx.sj.R;
import com.solririx.sj.fragment.OrderSolriRixFourFragment;
import com.solririx.sj.fragment.OrderSolriRixFragment;
import com.solririx.sj.fragment.OrderSolriRixThreeFragment;
import com.umeng.analytics.MobclickAgent;

//我的订单:全部、进行中、已完成
public class OrderSpeedActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    /**
     * Built together with the activity instance and handed out unchanged by the adapter.
     */
    private Fragment[] fragments = {new OrderSolriRixFragment(), new OrderSolriRixThreeFragment(), new OrderSolriRixFourFragment()};
    private int[] tabIds = {R.id.btn_order_all, R.id.btn_order_ing, R.id.btn_order_finish};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_speed);
        mViewPager = (ViewPager) findViewById(R.id.order_viewpager);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.lin_back_arrow).setOnClickListener(this);
        // A limit equal to the page count keeps all three pages alive once they are created.
        mViewPager.setOffscreenPageLimit(fragments.length);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mViewPager.setCurrentItem(getIntent().getIntExtra("indicator_order", 0));
    }

    @Override
    public void onClick(View v) {
        // The back arrow is not in tabIds, so the loop below finds no match for it and does
        // nothing more.
        if (v.getId() == R.id.lin_back_arrow) {
            onBackPressed();
        }
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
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
}
