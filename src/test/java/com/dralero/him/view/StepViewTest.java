/*
 * Tests what StepView draws, using a Canvas subclass that records each bitmap or text drawn, in
 * order, with its left x. A 300-wide view with three steps gives each step 100 pixels.
 * currentPosition is set to 2 by reflection, and the expected bitmaps are read from the view's own
 * fields, so the test does not depend on their images.
 */
package com.dralero.him.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dralero.him.AppTest;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * StepView lays out the steps, each an equal share of the width.
 */
public class StepViewTest extends AppTest {

    /** Records the bitmaps and texts drawn, with their left edges. */
    static class Recorder extends Canvas {
        final List<Object> drawn = new ArrayList<>();
        final List<Float> lefts = new ArrayList<>();

        /**
         * Only these two overloads are recorded. Any other drawing call goes to Canvas and is not
         * checked.
         */
        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn.add(bitmap);
            lefts.add(left);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            drawn.add(text);
            lefts.add(x);
        }
    }

    @Test
    public void drawsPointsArrowsAndTexts() {
        StepView view = new StepView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 100);
        view.initData(Arrays.asList("申请", "审核", "开通"));
        ReflectionHelpers.setField(view, "currentPosition", 2);
        Recorder canvas = new Recorder();
        view.draw(canvas);

        Object sp = ReflectionHelpers.getField(view, "selectedPoint");
        Object np = ReflectionHelpers.getField(view, "normalPoint");
        Object sa = ReflectionHelpers.getField(view, "selectedArrow");
        Object na = ReflectionHelpers.getField(view, "normalArrow");
        // With currentPosition 2, the first two points and the first arrow are expected to be
        // selected and the rest normal, and all texts come after the bitmaps.
        assertEquals(Arrays.asList(sp, sp, np, sa, na, "申请", "审核", "开通"), canvas.drawn);
        int w = ((Bitmap) np).getWidth();
        int aw = ((Bitmap) na).getWidth();
        // Points and texts start at 0, 100 and 200. Arrow i starts at 100·i plus (100 + w − aw)/2;
        // for example, a point 20 wide and an arrow 10 wide give arrows at 55 and 155.
        assertEquals(Arrays.asList(0f, 100f, 200f, (100 + w - aw) / 2f, 100 + (100 + w - aw) / 2f, 0f, 100f, 200f), canvas.lefts);
    }
}
