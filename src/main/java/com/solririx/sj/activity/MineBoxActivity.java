/*
 * Hosts two pages, MineDuiHuanFragment and MineFuLiFragment, in a ViewPager, with a tab button for
 * each page and an indicator line half the screen wide. Tapping a button moves the pager to its
 * page. Dragging the pager slides the indicator and the tab scroll view by the fractional page
 * offset, and each page change recolors the two buttons. Both fragments are created once in
 * initView and served by MyAdapter from fragmentList.
 */
package com.solririx.sj.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solririx.sj.R;
import com.solririx.sj.fragment.MineDuiHuanFragment;
import com.solririx.sj.fragment.MineFuLiFragment;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MineBoxActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    private ViewPager mViewPager;
    private Button btnDuiHuan;
    private Button btnFuLi;

    private List<Fragment> fragmentList;

    private MyAdapter fragmentAdapter;

    private HorizontalScrollView scrollView;
    private ImageView imgLine;

    private LinearLayout iback;

    /**
     * Half the screen width in pixels; this value is both the indicator's width and the distance
     * it travels per page.
     */
    private int table_width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_box);
        initView() ;
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.order_viewpager);
        btnDuiHuan = (Button) findViewById(R.id.btn_duihuan);
        btnFuLi = (Button) findViewById(R.id.btn_fuli);
        scrollView = (HorizontalScrollView) findViewById(R.id.classify_tab_scroll);
        imgLine = (ImageView) findViewById(R.id.img_line);
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineBoxActivity.this.onBackPressed();
            }
        });

        btnDuiHuan.setOnClickListener(this);
        btnFuLi.setOnClickListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(new MineDuiHuanFragment());
        fragmentList.add(new MineFuLiFragment());
        //给mViewPager设置adapter

        fragmentAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        // The activity handles scroll and selection events itself, which keeps the line and the
        // button colors in step with swipes as well as with taps.
        mViewPager.setOnPageChangeListener(this);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
        // For example, a 1080-pixel screen gives a 540-pixel tab width.
        table_width = Utils.getScreenWidth(getApplicationContext()) / 2;
        lp.width = table_width;
        imgLine.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_duihuan:
                // setCurrentItem may also fire onPageSelected, which repeats the recolor; the
                // direct call colors the buttons at once either way.
                mViewPager.setCurrentItem(0);
                duiHuanPress();
                break;
            case R.id.btn_fuli:
                mViewPager.setCurrentItem(1);
                fuLiPress();
                break;
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, position 0 with offset 0.5 and a width of 540 moves both the line margin
        // and the scroll position to 270 pixels.
        scrollView.setScrollX((int)((position + positionOffset) * table_width));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine.getLayoutParams();
        lp.leftMargin = (int)((position + positionOffset) * table_width);
        imgLine.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist, so any other value changes nothing.
        if (position == 0) {
            duiHuanPress();
        } else if (position == 1) {
            fuLiPress();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The selected button takes the home_bg color and the other takes color_text; fuLiPress does
     * the reverse.
     */
    private void duiHuanPress() {
        btnDuiHuan.setTextColor(this.getResources().getColor(R.color.home_bg));
        btnFuLi.setTextColor(this.getResources().getColor(R.color.color_text));
    }

    private void fuLiPress() {
        btnFuLi.setTextColor(this.getResources().getColor(R.color.home_bg));
        btnDuiHuan.setTextColor(this.getResources().getColor(R.color.color_text));
    }

    /**
     * FragmentPagerAdapter keeps each fragment that has been created in the fragment manager, so
     * the instances in fragmentList are handed out only the first time a page is built.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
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
