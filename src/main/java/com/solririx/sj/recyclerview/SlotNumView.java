/*
 * A digit view that shows the target number at once and then broadcasts an "ok" status; the action
 * name ends in the flag given to setTextView, and subclasses change only that name. setTextView
 * must be called before setInit or subtractCount, because both write to its TextView.
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

//老虎机式的数字:跳到目标数字后发广播"com.status"+flag
public class SlotNumView extends View {
    protected TextView mTextView;
    protected int mFlag;

    public SlotNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView, int flag) {
        mTextView = textView;
        mFlag = flag;
    }

    public void setInit() {
        mTextView.setText("");
    }

    /**
     * The from value is not read: subtractCount(9, 3) shows "3" and broadcasts straight away.
     */
    public void subtractCount(int from, int to) {
        mTextView.setText(String.valueOf(to));
        stop();
    }

    protected String getAction() {
        // With flag 2 the action is "com.status2"; a receiver must register that exact string to
        // hear this view.
        return "com.status" + mFlag;
    }

    public void stop() {
        getContext().sendBroadcast(new Intent(getAction()).putExtra("status", "ok"));
    }
}
