/*
 * Wraps another RecyclerView adapter, placing header views before its items and footer views after
 * them. Positions and view types are translated so the inner adapter sees only its own positions.
 * Its change notifications are forwarded after being shifted by the header count. Header and
 * footer views are fixed views, each wrapped in a FrameLayout.
 */
package com.solririx.sj.customview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

//给RecyclerView.Adapter加上头部和底部
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types are Integer.MIN_VALUE plus the header index, and footer types start 1000
     * higher. Up to 1000 headers can therefore be told apart, and the inner adapter's own types
     * must stay outside this range.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private RecyclerView.Adapter mInnerAdapter;
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();

    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner positions are shifted by the header count; with 2 headers, an inner change at
            // 0 is reported at outer position 2.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public boolean isHeader(int position) {
        return position < mHeaderViews.size();
    }

    public boolean isFooter(int position) {
        return position >= mHeaderViews.size() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 inner items and 1 footer: position 1 gives MIN_VALUE + 1,
        // position 4 asks the inner adapter for its type at 2, and position 7 gives TYPE_FOOTER +
        // 7 - 2 - 5 = TYPE_FOOTER.
        if (isHeader(position)) {
            return TYPE_HEADER + position;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER + position - mHeaderViews.size() - mInnerAdapter.getItemCount();
        }
        return mInnerAdapter.getItemViewType(position - mHeaderViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Types below TYPE_FOOTER are headers, the next mFooterViews.size() values are footers,
        // and anything else belongs to the inner adapter.
        if (viewType < TYPE_FOOTER) {
            view = mHeaderViews.get(viewType - TYPE_HEADER);
        } else if (viewType < TYPE_FOOTER + mFooterViews.size()) {
            view = mFooterViews.get(viewType - TYPE_FOOTER);
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A view can have only one parent, so a header or footer still attached to an earlier
        // frame is detached before it is wrapped again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(view);
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers and footers hold fixed views and need no binding; inner items are bound at their
        // inner position.
        if (!isHeader(position) && !isFooter(position)) {
            mInnerAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
        }
    }
}
