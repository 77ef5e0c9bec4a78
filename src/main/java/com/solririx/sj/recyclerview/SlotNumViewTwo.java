/*
 * A SlotNumView variant whose broadcast action is "com.status.two" plus the flag; its
 * three-argument subtractCount passes on only from and to.
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

//带税的老虎机数字,广播"com.status.two"+flag
public class SlotNumViewTwo extends SlotNumView {
    public SlotNumViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subtractCount(int from, int to, int tax) {
        subtractCount(from, to);
    }

    @Override
    protected String getAction() {
        // Flag 1 gives "com.status.two1", distinct from the base class's "com.status1", so
        // receivers of the two kinds never mix.
        return "com.status.two" + mFlag;
    }
}
