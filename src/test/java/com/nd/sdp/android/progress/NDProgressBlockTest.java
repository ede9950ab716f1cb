package com.nd.sdp.android.progress;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The block progress bar as a layout measures it, with padding round its bar. */
@RunWith(RobolectricTestRunner.class)
public class NDProgressBlockTest {

    @Test
    public void anExactSizeHoldsThePaddingAndWrapContentKeepsTheMinimumBar() {
        NDProgressBlock bar = new NDProgressBlock(RuntimeEnvironment.getApplication());
        bar.setPadding(10, 5, 10, 5);
        bar.setMinimumWidth(120);
        bar.setMinimumHeight(20);

        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(200, bar.getMeasuredWidth());
        assertEquals(40, bar.getMeasuredHeight());

        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(140, bar.getMeasuredWidth());
        assertEquals(30, bar.getMeasuredHeight());
    }
}
