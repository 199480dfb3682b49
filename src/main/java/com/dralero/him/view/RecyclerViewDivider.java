package com.dralero.him.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dralero.him.R;

/**
 * Divider lines between the rows of a RecyclerView. The int given is either an orientation,
 * LinearLayoutManager.VERTICAL (a 1 px line under each row) or HORIZONTAL (a 1 px line right of
 * each item), or any other value: the height in dp of a gap under each row of a vertical list.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int size;

    public RecyclerViewDivider(Context context, int orientationOrHeight) {
        paint.setColor(context.getResources().getColor(R.color.lib_divider));
        if (orientationOrHeight == LinearLayoutManager.HORIZONTAL || orientationOrHeight == LinearLayoutManager.VERTICAL) {
            orientation = orientationOrHeight;
            size = 1;
        } else {
            orientation = LinearLayoutManager.VERTICAL;
            size = Math.round(orientationOrHeight * context.getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
