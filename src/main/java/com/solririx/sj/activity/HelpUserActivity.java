/*
 * Shows a help screen built from an expandable list backed by ExpandableAdapter, with a header
 * image on top, where at most one group is open at a time. The sign field records the open group,
 * or -1 when none is open, and the group click listener reads and updates it on every tap.
 */
package com.solririx.sj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solririx.sj.R;
import com.solririx.sj.adapter.ExpandableAdapter;
import com.solririx.sj.customview.CustomExpandableListView;
import com.solririx.sj.tools.ImageLoaderTools;
import com.umeng.analytics.MobclickAgent;

public class HelpUserActivity extends BaseActivity {
    private LinearLayout icBack;

    private ExpandableAdapter expandableAdapter;

    private CustomExpandableListView expandableListView;

    private ImageView imgShow;

    /**
     * Index of the currently expanded group; -1 means every group is collapsed.
     */
    private int sign = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_user);
        initView();
    }

    private void initView() {
        icBack = (LinearLayout) findViewById(R.id.lin_back_arrow);
        expandableListView = (CustomExpandableListView) findViewById(R.id.list);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Removes the default expand arrow from the group rows.
        expandableListView.setGroupIndicator(null);
        expandableAdapter = new ExpandableAdapter(this);
        expandableListView.setAdapter(expandableAdapter);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Example: with sign at -1, tapping group 2 expands it and sets sign to 2. Tapping
                // 2 again collapses it and resets sign to -1. Tapping 3 instead collapses 2,
                // expands 3 and sets sign to 3.
                if (sign == -1) {
                    expandableListView.expandGroup(groupPosition);
                    expandableListView.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                } else if (sign == groupPosition) {
                    expandableListView.collapseGroup(sign);
                    sign = -1;
                } else {
                    expandableListView.collapseGroup(sign);
                    expandableListView.expandGroup(groupPosition);
                    expandableListView.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                }
                // Returning true consumes the click, so the list's own toggle does not run on top
                // of the manual expand and collapse.
                return true;
            }
        });
        // The layout is inflated without a parent and only its ImageView is kept, which then
        // becomes the list header.
        imgShow = (ImageView) getLayoutInflater().inflate(R.layout.item_help_user, null).findViewById(R.id.img_show);
        // header image loaded by raw resource id
        ImageLoaderTools.getImageByloader("drawable://2130903043", imgShow);
        expandableListView.addHeaderView(imgShow);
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
