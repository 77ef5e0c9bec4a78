/*
 * Holds fragments and their titles in two parallel lists for a ViewPager, filled through
 * addFragment, and builds plain text views for custom tabs.
 */
package com.solririx.sj.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//心愿详情的三个标签页
public class OrderPagersAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    public OrderPagersAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }

    /**
     * Adds both entries together so that index i of each list describes the same page; add every
     * page before handing the adapter to a ViewPager, because no change is notified here.
     */
    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        titleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the view has no layout params until its tab container adds
        // it.
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null);
        textView.setText(titleList.get(position));
        return textView;
    }
}
