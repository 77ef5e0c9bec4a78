/*
 * A ViewPager whose touch dispatch can block rightward drags. While scrolling is disabled,
 * dispatchTouchEvent tracks the last X position and consumes any move to the right of it. Leftward
 * moves and all other events pass through to normal ViewPager handling.
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CanotSlidingViewpager extends ViewPager {

    /**
     * Starts false, so a new pager blocks rightward drags until setScrollable(true) is called.
     */
    private boolean isCanScroll=false;
    public CanotSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public CanotSlidingViewpager(Context context) {
        super(context);
    }

    private float beforeX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isCanScroll){
            return super.dispatchTouchEvent(ev);
        }else{
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beforeX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // swallow rightward drags while scrolling is disabled
                    if((ev.getX()-beforeX) > 0){
                        return true;
                    }else{
                        // beforeX advances only on moves that are not rightward. After a down at
                        // x=100, a move to 120 is consumed, and a later move to 110 is also
                        // consumed because it is still compared with 100, not 120.
                        beforeX = ev.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isScrollable(){
        return isCanScroll;
    }
    public void setScrollable(boolean flag){
        this.isCanScroll = flag;
    }


}
