/*
 * Shows a live price that refreshes itself every 100 ms. setValue stores the inputs, and each run
 * call formats PriceTool.pricesj over them. Nothing in this class starts the loop: the owner has
 * to call or post run once, and it then keeps re-posting itself until the view is detached.
 */
package com.solririx.sj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solririx.sj.tools.PriceTool;

import java.text.DecimalFormat;

//实时下降的价格:从开始时间的原价匀速降到结束时间的0
public class PriceTextView extends TextView implements Runnable {
    private long mEndTime, mStartTime, mTimedValue;
    private float mPrice;
    private boolean mRun = false;

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置结束时间，开始时间，服务器时间差，原价
    public void setValue(long endTime, long startTime, long timedValue, float price) {
        mEndTime = endTime;
        mStartTime = startTime;
        mTimedValue = timedValue;
        mPrice = price;
    }

    public boolean isRun() {
        return mRun;
    }

    @Override
    public void run() {
        mRun = true;
        // Negative results are clamped to zero, so -3.2 shows as ￥0.00, and 12.5 shows as ￥12.50.
        setText("￥" + new DecimalFormat("0.00").format(Math.max(0, PriceTool.pricesj(mEndTime, mStartTime, mTimedValue, mPrice))));
        // Dropping any pending copy first keeps a single loop running, even if run is called again
        // while one is queued.
        removeCallbacks(this);
        postDelayed(this, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop and resets the flag, so isRun reads false after detach.
        removeCallbacks(this);
        mRun = false;
    }
}
