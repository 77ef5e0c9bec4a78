/*
 * Writes a count of seconds as hours, minutes and seconds: 3725 gives 01:02:05, and hours past 99
 * simply add digits.
 */
package com.solririx.sj.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//距离开场的倒计时 HH:mm:ss
public class TimerTextView extends TextView {
    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeFormat(long seconds) {
        setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }
}
