/*
 * Draws numeric text with its own Paint. When changeText gets a new value, the view slides the old
 * text down and the new one in from above, 16 pixels per frame, then commits it.
 */
package com.solririx.sj.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solririx.sj.application.AppApplication;

/**
 * 数字增长自定义view
 */
public class NumAddView extends TextView {

	private String nowText;
	private String changeText = "";
	private Paint paint;
	// 滚动偏移量
	private float startY;
	private boolean isAdd;
	private int space = 10;
	private int mstart = 0;
	public NumAddView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initProperties();
	}
	public NumAddView(Context context) {
		super(context);
		initProperties();
	}
	public NumAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initProperties();
	}
	private void initProperties() {
		paint = new Paint();
		paint.setColor(Color.parseColor("#FEE28D"));
		// Text is drawn at this 110-px paint size, while the baselines and the slide distance use
		// the TextView's getTextSize().
		paint.setTextSize(110);
		paint.setTypeface(AppApplication.typeface);//字体
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (nowText == null || "".equals(nowText)) {
			nowText = changeText;
		}
		if (isAdd) {
			// Example with a text size of 48: startY reaches 16, 32 and 48 on three frames, and
			// the third frame commits changeText.
			startY += 16;
			canvas.drawText(nowText, 0, space + getTextSize() + startY, paint);
			canvas.drawText(changeText, 0, startY, paint);
			if (startY >= getTextSize()) {
				startY = 0f;
				nowText = changeText;
				isAdd = false;
			}
			invalidate();
		} else {
			startY = 0f;
			canvas.drawText(nowText, 0, getTextSize(), paint);
		}
	}

	public void changeText(String newText) {
		// The first call always animates. Later calls animate only for a new target, and repeating
		// the target stops any slide.
		if (mstart ==0){
			changeText = newText;
			isAdd = true;
			mstart++;
			invalidate();
		}else {
			if (changeText.equals(newText)) {
				isAdd = false;
				invalidate();
			} else {
				changeText = newText;
				isAdd = true;
				invalidate();
			}
		}
	}
	public boolean isAdd() {
		return isAdd;
	}
}
