/*
 * Draws a grey full ring with a red arc over it; the arc's sweep is proportional to a progress
 * value capped at 100.
 */
package com.solririx.sj.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

//圆环进度(满100)
public class CircleProgressView extends View {
    private int mProgress;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
    }

    public void setProgress(int progress) {
        mProgress = Math.min(progress, 100);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by 8, the stroke width, keeps the centered stroke inside the view's bounds.
        RectF rect = new RectF(8, 8, getWidth() - 8, getHeight() - 8);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(rect, 0, 360, false, mPaint);
        mPaint.setColor(Color.RED);
        // The arc starts at -90 degrees, the top. Progress 25 gives 360 * 25 / 100f = 90 degrees,
        // a clockwise quarter ring.
        canvas.drawArc(rect, -90, 360 * mProgress / 100f, false, mPaint);
    }
}
