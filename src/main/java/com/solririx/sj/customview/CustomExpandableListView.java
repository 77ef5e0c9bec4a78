/*
 * An expandable list that measures itself tall enough to show all its rows, so it can sit inside a
 * ScrollView.
 */
package com.solririx.sj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

//显示全部行的ExpandableListView(放在ScrollView里)
public class CustomExpandableListView extends ExpandableListView {
    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by 2 keeps the size within MeasureSpec's size bits. AT_MOST with this huge
        // limit lets the list report its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
