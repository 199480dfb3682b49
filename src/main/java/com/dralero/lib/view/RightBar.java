/*
 * Draws 27 labels in equal rows down the view and turns touches into a row index. onTouchEvent
 * maps the touch's y to a row, stores it in selected and reports it to the listener. onDraw then
 * paints that row black and the others grey, and any action other than down or move clears the
 * highlight.
 */
package com.dralero.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index bar beside a contact list: it draws A to Z and "#" from top to bottom and tells
 * its listener which letter the finger is on.
 */
public class RightBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnSideBarListener {
        void onDown(int position, String text);

        void onMove(float x, float y, int position, String text);

        void onUp();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSideBarListener listener;
    /**
     * Index of the highlighted row, or -1 for none.
     */
    private int selected = -1;

    public RightBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListener(OnSideBarListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets an equal slice of the height. The text is sized to 80% of the slice or
        // of the width, whichever is smaller.
        float cell = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.BLACK : Color.GRAY);
            // ascent is negative, so subtracting the average of ascent and descent puts the text's
            // visual middle on the row's centre.
            float baseline = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a height of 540, a touch at y 105 gives 105 / 540 * 27 = 5.25, which is
        // row 5, "F".
        int position = (int) (event.getY() / getHeight() * LETTERS.length);
        // A finger dragged above or below the view would give a row outside 0 to 26, so the value
        // is clamped to the first or last label.
        position = Math.max(0, Math.min(LETTERS.length - 1, position));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected = position;
                if (listener != null) {
                    listener.onDown(position, LETTERS[position]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                selected = position;
                if (listener != null) {
                    listener.onMove(event.getX(), event.getY(), position, LETTERS[position]);
                }
                break;
            // Up, cancel and any other action end the selection.
            default:
                selected = -1;
                if (listener != null) {
                    listener.onUp();
                }
                break;
        }
        invalidate();
        // Returning true keeps the move and up events coming after the down.
        return true;
    }
}
