/*
 * A Fresco drawee view whose hierarchy rounds its image into a circle, set up when the view is
 * inflated from XML.
 */
package com.solririx.sj.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

//圆形头像,既可以setImageURI也可以用ImageLoader加载
public class CircleImageView extends SimpleDraweeView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
}
