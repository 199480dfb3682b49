/*
 * Custom View that draws a horizontal row of steps from the labels given to initData: for each, a
 * point bitmap, an arrow toward the next, and the label beneath. The width is split evenly among
 * the steps; steps before currentPosition use the selected bitmaps and a green label, the rest the
 * normal ones. All painting happens in the draw override, after the base view has drawn itself.
 */
package com.dralero.him.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dralero.him.R;

import java.util.ArrayList;
import java.util.List;

public class StepView extends View {

    private List<String> points = new ArrayList<>();

    private Context mContext;

    private Bitmap normalPoint;
    private Bitmap selectedPoint;
    private Bitmap normalArrow;
    private Bitmap selectedArrow;
    private int width;
    private int height;
    private int downX;
    private int currentPosition;
    private int itemWidth;
    private OnCheckChangeListener listener;

    public StepView(Context context) {
        super(context);
        init();
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Decodes the four bitmaps once per construction; the drawing code measures offsets from the
     * normal point's size, so it relies on these being loaded.
     */
    public void init() {
        normalPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xd_normal);
        selectedPoint = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xd_selected);
        normalArrow = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xd_jian_normal);
        selectedArrow = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_xd_jian_selected);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 没有数据时不绘制步骤
        if (points.isEmpty()) {
            return;
        }
        // Sizes are re-read on every draw. Example: a 600-pixel-wide view with 4 steps gives
        // itemWidth 150, so points start at x 0, 150, 300 and 450, their top edge at half the view
        // height.
        width = getWidth();
        height = getHeight();
        itemWidth = width / points.size();
        drawPoint(canvas);
        drawArrow(canvas);
        drawText(canvas);
    }

    private void drawPoint(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        for (int i = 0; i < points.size(); i++) {
            if (i < currentPosition) {
                canvas.drawBitmap(selectedPoint, itemWidth * i, height / 2, paint);
            } else {
                canvas.drawBitmap(normalPoint, itemWidth * i, height / 2, paint);
            }
        }
    }


    private void drawArrow(Canvas canvas) {
        // Centred in the gap between a step's point and the next one; selected when the step it
        // leads to is.
        for (int i = 0; i + 1 < points.size(); i++) {
            Bitmap arrow = i + 1 < currentPosition ? selectedArrow : normalArrow;
            // Example: itemWidth 150, point 30 wide, arrow 20 wide gives left 150*i + 80, centring
            // the arrow between the point's right edge at 30 and the next point at 150.
            float left = itemWidth * i + (itemWidth + normalPoint.getWidth() - arrow.getWidth()) / 2f;
            canvas.drawBitmap(arrow, left, height / 2 + (normalPoint.getHeight() - arrow.getHeight()) / 2f, null);
        }
    }


    private void drawText(Canvas canvas) {
        // Each step's text sits under its point, starting at the same left edge.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(24);
        for (int i = 0; i < points.size(); i++) {
            paint.setColor(i < currentPosition ? 0xFF009900 : 0xFF999999);
            // The baseline sits one text size below the point's bottom edge, so the glyphs clear
            // the bitmap.
            canvas.drawText(points.get(i), itemWidth * i, height / 2 + normalPoint.getHeight() + paint.getTextSize(), paint);
        }
    }

    /**
     * Copies the labels into the view's own list; postInvalidate may be called off the UI thread,
     * and an empty list makes draw stop before any step.
     */
    public void initData(List<String> list) {
        points.clear();
        points.addAll(list);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public interface OnCheckChangeListener {
        void onChange(int position);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }
}
