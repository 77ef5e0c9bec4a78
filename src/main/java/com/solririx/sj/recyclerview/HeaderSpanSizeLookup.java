/*
 * Gives positions the adapter reports as header or footer a span of mSpanSize and every other
 * position a span of 1. Passing the grid's span count therefore lets those rows fill a whole line.
 */
package com.solririx.sj.recyclerview;

import android.support.v7.widget.GridLayoutManager;

import com.solririx.sj.customview.HeaderAndFooterRecyclerViewAdapter;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private int mSpanSize = 1;
    private HeaderAndFooterRecyclerViewAdapter adapter;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int mSpanSize) {
        this.adapter = adapter;
        this.mSpanSize = mSpanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isHeader(position) || adapter.isFooter(position);
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
