/*
 * Takes the width it is offered and derives its height from the drawable's intrinsic aspect ratio.
 */
package com.dralero.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that takes the width it is given and a height that keeps its picture's aspect
 * ratio.
 */
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Without a drawable, or with one that reports no size, the normal ImageView measuring is
        // used.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 300 and a 400 by 200 picture give 300 * 200 / 400 = 150; ceil rounds
        // fractional heights up. The height spec is ignored here.
        int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        setMeasuredDimension(width, height);
    }
}
