/*
 * Shows a money amount in two phases. setValue converts the amounts for the SlotNumView, makes
 * that view visible and hands both values to its subtractCount. A later broadcast whose "status"
 * extra is "ok" hides the slot and writes the final amount into seven fixed TextViews. A static
 * counter shared by all instances gives each view its own broadcast action name, and the same
 * number goes to its SlotNumView. The receiver is registered during construction and stays
 * registered until unInitBroadcast is called.
 */
package com.solririx.sj.recyclerview;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solririx.sj.R;

import java.util.Locale;

public class CustomView extends LinearLayout {

    private Context mContext;
    private Typeface typeFace;

    private TextView tvOne, tvTwo, tvThree, tvFour;
    private TextView tvFive, tvSix, tvSeven;
    private TextView tvSlot, tvCover;
    private LinearLayout linNum;

    private SlotNumView slotNumView;
    private int mCount;
    private int mCurr;
    private float currOk;
    private RelativeLayout linBack;

    /**
     * Incremented once per construction and never reset, so the first view listens on
     * "com.status1", the second on "com.status2", and so on.
     */
    public static int FLAG = 0;
    private MyBroadcast mBroadcast;

    public void setColorValue(int value) {
        tvCover.setBackgroundColor(value);
        tvSlot.setBackgroundColor(value);
        linBack.setBackgroundColor(value);
    }

    public CustomView(Context context) {
        super(context);
        initView(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(11)
    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The counter is bumped before setTextView and initBroadcast read it, so both see this
        // instance's number.
        FLAG++;
        mContext = context;
        View.inflate(context, R.layout.customview, this);
        // Must be loaded before buildTextView runs, because that method applies typeFace; each
        // instance loads it again.
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "cuti.ttf");

        // 顶部的ViewFlipper显示的内容
        tvSlot = buildTextView(context, View.VISIBLE);

        slotNumView = (SlotNumView) findViewById(R.id.slotNumView);

        //中间
        tvOne = (TextView) findViewById(R.id.tv_num_one);
        tvTwo = (TextView) findViewById(R.id.tv_num_two);
        tvThree = (TextView) findViewById(R.id.tv_num_three);
        tvFour = (TextView) findViewById(R.id.tv_num_four);
        tvFive = (TextView) findViewById(R.id.tv_num_five);
        tvSix = (TextView) findViewById(R.id.tv_num_six);
        tvSeven = (TextView) findViewById(R.id.tv_num_seven);

        tvOne.setTypeface(typeFace);
        tvTwo.setTypeface(typeFace);
        tvThree.setTypeface(typeFace);
        tvFour.setTypeface(typeFace);
        tvFive.setTypeface(typeFace);
        tvSix.setTypeface(typeFace);
        tvSeven.setTypeface(typeFace);

        linBack = (RelativeLayout) findViewById(R.id.lin_back);
        linNum = (LinearLayout) findViewById(R.id.lin_num);
        // tvSlot is never added to this layout; it is only handed to the SlotNumView, together
        // with this instance's number.
        slotNumView.setTextView(tvSlot, FLAG);

        tvCover = (TextView) findViewById(R.id.tv_cover);
        initBroadcast();
    }

    // 构建要写入ViewFlipper中的TextView的方法
    private TextView buildTextView(Context context, int visible) {
        // 创建TextView
        TextView textView = new TextView(context);
        // 设置文字大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        // 设置文字颜色
        textView.setTextColor(getResources().getColor(R.color.color_white));
        textView.setTypeface(typeFace);
        textView.setVisibility(visible);
        // 创建LayoutParams
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(30, 50);
        textView.setLayoutParams(lp);
        return textView;
    }

    private void initBroadcast() {
        IntentFilter intentif = new IntentFilter("com.status" + FLAG);
        mBroadcast = new MyBroadcast();
        mContext.registerReceiver(mBroadcast, intentif);
    }

    /**
     * Pairs with the registration made in the constructor; Context.unregisterReceiver throws
     * IllegalArgumentException if the receiver is not registered, so a second call fails.
     */
    public void unInitBroadcast() {
        mContext.unregisterReceiver(mBroadcast);

    }

    private void SlotVisible() {
        slotNumView.setVisibility(View.VISIBLE);
        slotNumView.setInit();
        linNum.setVisibility(View.GONE);
        tvCover.setVisibility(View.VISIBLE);
    }

    private void SlotInVisible() {

        slotNumView.setVisibility(View.INVISIBLE);

        linNum.setVisibility(View.VISIBLE);
        // Zero-pads to seven characters with two decimals, so 12.5 becomes "0012.50". Each
        // TextView gets one character, and tvFive shows the decimal separator of the default
        // locale. Amounts of 10000 or more give longer strings, whose trailing characters are not
        // shown.
        String str = String.format("%07.2f", currOk);
        tvOne.setText(str.substring(0, 1));
        tvTwo.setText(str.substring(1, 2));
        tvThree.setText(str.substring(2, 3));
        tvFour.setText(str.substring(3, 4));
        tvFive.setText(str.substring(4, 5));
        tvSix.setText(str.substring(5, 6));
        tvSeven.setText(str.substring(6, 7));

        tvCover.setVisibility(View.GONE);
    }

    /**
     * curr is kept as given in currOk for the final display, while both values go through floatInt
     * for the slot view.
     */
    public void setValue(float count, float curr) {
        currOk = curr;
        mCount = floatInt(count);
        mCurr = floatInt(curr);
        SlotVisible();
        slotNumView.subtractCount(mCount, mCurr);
    }

    public void setStop() {
        slotNumView.stop();
    }

    // inserts a "0" digit before the last two digits of the value in cents
    private int floatInt(float cash) {
        // Rounds to the nearest cent: 12.5 gives 1250 and then 12050. 0.05 gives 5, is padded to
        // "005" and becomes "0005", which parses to 5. The padding keeps both substrings valid for
        // amounts under one unit.
        int cashInt = Math.round(cash * 100);
        String cashStr = String.format(Locale.US, "%03d", cashInt);

        String strHe1 = cashStr.substring(0, cashStr.length() - 2);
        String strHe2 = cashStr.substring(cashStr.length() - 2, cashStr.length());
        return Integer.parseInt(strHe1 + "0" + strHe2);
    }

    class MyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant is compared against the extra, so a missing extra is null and is simply
            // ignored.
            if ("ok".equals(intent.getStringExtra("status"))) {
                SlotInVisible();
            }
        }
    }
}
