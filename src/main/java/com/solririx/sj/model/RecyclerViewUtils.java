/*
 * Adds a header view to a RecyclerView at most once.
 */
package com.solririx.sj.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solririx.sj.customview.HeaderAndFooterRecyclerViewAdapter;

public class RecyclerViewUtils {
    //给RecyclerView设置头部(只设置一次)
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Does nothing unless the adapter is a HeaderAndFooterRecyclerViewAdapter with zero
        // headers, so repeated calls or a plain adapter leave the list unchanged. The adapter must
        // be set before this call.
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) adapter).getHeaderViewsCount() == 0) {
            ((HeaderAndFooterRecyclerViewAdapter) adapter).addHeaderView(view);
        }
    }
}
