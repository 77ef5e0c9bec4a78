/*
 * A vertical container that turns a downward pull into a refresh. onInterceptTouchEvent takes over
 * the gesture once the finger has moved down past the touch slop while the first child is at its
 * top. onTouchEvent then calls the listener on release if the drag went far enough. The refreshing
 * flag blocks further callbacks until finishRefreshing is called.
 */
package com.solririx.sj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

//下拉刷新:在顶部向下拖动超过一段距离后松手,调用onRefresh
public class RefreshableView extends LinearLayout {
    private PullToRefreshListener mListener;
    private float yDown;
    private boolean refreshing = false;
    private int touchSlop;

    public interface PullToRefreshListener {
        void onRefresh();
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(PullToRefreshListener listener, int id) {
        mListener = listener;
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            yDown = event.getRawY();
        }
        // Only downward moves are stolen. With no child, or a first child that cannot scroll
        // further up, the pull belongs to this view.
        return event.getAction() == MotionEvent.ACTION_MOVE && event.getRawY() - yDown > touchSlop
                && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            yDown = event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && event.getRawY() - yDown > touchSlop * 4
                && !refreshing && mListener != null) {
            // The flag is set before the callback so a second release cannot start another
            // refresh. With a slop of 8 px, the release must be more than 32 px below the down
            // point.
            refreshing = true;
            mListener.onRefresh();
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
