/*
 * A TextView that shows one digit of a price: subtractCount replaces the whole text with the given
 * character, so '7' shows "7".
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//速降页面价格的一位数字
public class NumChangeViewTwo extends TextView {
    public NumChangeViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subtractCount(char num) {
        setText(String.valueOf(num));
    }
}
