/*
 * Animates a number from one value to another over a set time. setValue records the range and the
 * uptime start, and each run call draws the interpolated value and re-posts itself every 50 ms. It
 * stops once the end value is reached, or when setRun(false) cancels it.
 */
package com.solririx.sj.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

//轮播图的价格动画:在一段时间内从原价跳到成交价
public class PriceTextView1 extends TextView implements Runnable {
    private float mFrom, mTo;
    private long mDuration, mStart;
    private boolean mRun = false;

    public PriceTextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float from, float to, long duration) {
        mFrom = from;
        mTo = to;
        mDuration = duration;
        // The animation is timed from this call, not from the first run, so a late first post
        // starts part of the way through.
        mStart = SystemClock.uptimeMillis();
    }

    public boolean isRun() {
        return mRun;
    }

    //false:停止跳动
    public void setRun(boolean run) {
        mRun = run;
        if (!run) {
            removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        mRun = true;
        // The elapsed fraction is capped at 1. With from 100, to 20 and a duration of 1000, 250 ms
        // in gives 0.25 and shows 80.00.
        float rate = Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) mDuration);
        setText(new DecimalFormat("0.00").format(mFrom + (mTo - mFrom) * rate));
        removeCallbacks(this);
        if (rate < 1f) {
            postDelayed(this, 50);
        } else {
            // At rate 1 the text is exactly the end value, and no further post is made.
            mRun = false;
        }
    }
}
