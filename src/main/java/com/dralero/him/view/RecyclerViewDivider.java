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
 * Divider lines under the rows of a vertical RecyclerView. The int given is either
 * LinearLayoutManager.VERTICAL (a 1 px line) or any other value: the height in dp of the line.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public RecyclerViewDivider(Context context, int orientationOrHeight) {
        paint.setColor(context.getResources().getColor(R.color.lib_divider));
        // LinearLayoutManager.VERTICAL equals 1, so passing 1 gives a 1 px line, not 1 dp.
        if (orientationOrHeight == LinearLayoutManager.VERTICAL) {
            size = 1;
        } else {
            // Other values are dp: 2 on a density 3.0 screen gives a 6 px line.
            size = Math.round(orientationOrHeight * context.getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is kept below every row, the last one included.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line fills the space reserved by getItemOffsets and runs between the list's left
            // and right padding.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
        }
    }
}
