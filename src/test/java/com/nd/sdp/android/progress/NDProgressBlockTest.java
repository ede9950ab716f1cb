/*
 * Measures and draws the block progress bar. One test sets padding of 10 and 5 and a minimum of
 * 120 by 20, then checks that exact specs are kept as given while at-most specs give the minimum
 * plus the padding. The other draws a half-filled bar with no normal background into a bitmap and
 * samples one pixel on each side of the middle.
 */
package com.nd.sdp.android.progress;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The block progress bar as a layout measures it, with padding round its bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NDProgressBlockTest {

    @Test
    public void anExactSizeHoldsThePaddingAndWrapContentKeepsTheMinimumBar() {
        NDProgressBlock bar = new NDProgressBlock(RuntimeEnvironment.getApplication());
        bar.setPadding(10, 5, 10, 5);
        bar.setMinimumWidth(120);
        bar.setMinimumHeight(20);

        // EXACTLY specs override padding and minimum, so the size is 200 by 40 as given.
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(200, bar.getMeasuredWidth());
        assertEquals(40, bar.getMeasuredHeight());

        // The AT_MOST limits are larger than needed, so width is 120 + 10 + 10 = 140 and height is
        // 20 + 5 + 5 = 30.
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(140, bar.getMeasuredWidth());
        assertEquals(30, bar.getMeasuredHeight());
    }

    @Test
    public void aBarWithNoNormalBackgroundDrawsItsProgressInsideTheProgressBackground() {
        NDProgressBlock bar = new NDProgressBlock(RuntimeEnvironment.getApplication());
        bar.setProgressBgDrawable(new ColorDrawable(Color.WHITE));
        bar.setProgressDrawable(new ColorDrawable(Color.RED));
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 100, 20);
        bar.resume();
        bar.setProgress(50);

        // Native graphics mode makes the bitmap hold the pixels that are really drawn, so they can
        // be sampled.
        Bitmap shown = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shown));
        // At progress 50 the left part is red and the rest shows the white progress background; x
        // = 10 falls in the red part and x = 90 in the white.
        assertEquals(Color.RED, shown.getPixel(10, 10));
        assertEquals(Color.WHITE, shown.getPixel(90, 10));
    }
}
