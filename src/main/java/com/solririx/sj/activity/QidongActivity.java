/*
 * Launch screen. If the "value" flag in the "qidong" preferences is true, it jumps straight to
 * MainActivity; otherwise it shows three guide pages in a ViewPager.
 */
package com.solririx.sj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.solririx.sj.R;
import com.solririx.sj.fragment.QidongFragment;

//启动页:第一次打开显示引导页,以后直接进入首页
public class QidongActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so a fresh install sees the guide.
        if (getSharedPreferences("qidong", MODE_PRIVATE).getBoolean("value", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // return skips setContentView, so no layout is inflated for a screen that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_qidong);
        ViewPager viewPager = (ViewPager) findViewById(R.id.qidong_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A new fragment is built for each page index from 0 to 2.
                return new QidongFragment(position);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }
}
