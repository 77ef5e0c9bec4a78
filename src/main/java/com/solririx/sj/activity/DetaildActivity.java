/*
 * Two-tab detail screen: a ViewPager holds a DetaildFragment and a DetaildJJFragment, with two
 * buttons above it and an underline image that follows the swipe. A button click sets the pager
 * page and recolours the buttons. Swipes come back through onPageScrolled, which slides the
 * underline and the scroll view, and through onPageSelected, which recolours the buttons. getUrls
 * and getUrlJian expose the two strings the launching intent carries.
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
import com.solririx.sj.fragment.DetaildFragment;
import com.solririx.sj.fragment.DetaildJJFragment;
import com.solririx.sj.fragment.HomeFragment;
import com.solririx.sj.tools.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DetaildActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * The order fixes the tabs: index 0 is the first button's page and index 1 the second's.
     * onClick and onPageSelected both rely on this.
     */
    private List<Fragment> fragmentList;
    private Button btnTuWen, btnGuiGe;
    private LinearLayout iback;
    /**
     * Half the screen width, which is one tab's share. It is also the underline's width and how
     * far it moves per page.
     */
    private int table_width;
    private HorizontalScrollView scrollView;
    private ImageView imgLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaild);
        initView();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.order_viewpager);
        btnTuWen = (Button) findViewById(R.id.btn_tuwen);
        btnGuiGe = (Button) findViewById(R.id.btn_guige);
        scrollView = (HorizontalScrollView) findViewById(R.id.classify_tab_scroll);
        imgLine = (ImageView) findViewById(R.id.img_line);
        btnTuWen.setOnClickListener(this);
        btnGuiGe.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        fragmentList.add(new DetaildFragment());
        fragmentList.add(new DetaildJJFragment());
        MyAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        // The activity itself handles the page callbacks, once the adapter is in place.
        mViewPager.setOnPageChangeListener(this);
        iback = (LinearLayout) findViewById(R.id.lin_back_arrow);
        iback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The underline is sized to one tab. For example, a 1080 px screen gives 540 px.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine
                .getLayoutParams();
        table_width = Utils.getScreenWidth(this) / 2;
        lp.width = table_width;
        imgLine.setLayoutParams(lp);
    }

    /**
     * Reads the extra stored under HomeFragment's key. getExtras assumes the intent carries
     * extras.
     */
    public String getUrls() {
        return getIntent().getExtras().getString(HomeFragment.HOMEFRAGMENT);
    }

    public String getUrlJian() {
        return getIntent().getExtras().getString(HomeFragment.HOMEFRAGMENTJIANJIE);
    }

    /**
     * Serves fragments straight from fragmentList, so the count and order match the list.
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
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_tuwen:
                // Colours are set directly because setCurrentItem on the page already showing does
                // not fire onPageSelected.
                mViewPager.setCurrentItem(0);
                tuWenPress();
                break;
            case R.id.btn_guige:
                mViewPager.setCurrentItem(1);
                guiGePress();


                break;
            default:
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        // The offset grows with swipe progress. Halfway from page 0 with 540 px tabs (offset 0.5),
        // both the scroll and the margin become 270 px; at page 1 they reach 540.
        scrollView.setScrollX((int) ((position + positionOffset) * table_width));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLine
                .getLayoutParams();
        lp.leftMargin = (int) ((position + positionOffset) * table_width);
        imgLine.setLayoutParams(lp);

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist, matching the two fragments.
        if (position == 0) {
            tuWenPress();
        } else if (position == 1) {
            guiGePress();

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The selected tab gets the home_bg colour and the other gets color_text. guiGePress does the
     * reverse.
     */
    private void tuWenPress() {
        btnTuWen.setTextColor(getResources().getColor(R.color.home_bg));
        btnGuiGe.setTextColor(getResources().getColor(R.color.color_text));
    }

    private void guiGePress() {
        btnGuiGe.setTextColor(getResources().getColor(R.color.home_bg));
        btnTuWen.setTextColor(getResources().getColor(R.color.color_text));
    }

}
