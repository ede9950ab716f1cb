/*
 * Lays a ReaderView out at a fixed 400x200 inside an activity, gives it a 200x100 bitmap, and
 * drives it with real touch events and a scale call. The photo-tap and matrix-change listeners
 * copy what they receive into local arrays for the assertions to read. The assertions check first
 * the tap as fractions of the page, then the page's shown bounds after zooming.
 */
package com.soldedor.android.classical.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldedor.android.classical.reader.view.ReaderView;
import com.soldedor.android.classical.view.photoview.OnMatrixChangedListener;
import com.soldedor.android.classical.view.photoview.OnPhotoTapListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The reader's page: a tap is reported where it fell on the page, which the reader maps to a word. */
@RunWith(RobolectricTestRunner.class)
public class ReaderViewTest {

    @Test
    public void aTapOnThePageIsReportedAsFractionsOfThePageAndZoomMovesTheBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderView page = new ReaderView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(page, new FrameLayout.LayoutParams(400, 200));
        activity.setContentView(root);
        page.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Measuring and laying out by hand gives the view its size now, so the fitted page already
        // fills 400x200, at twice the bitmap's size, when the touch arrives.
        page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 400, 200);
        final float[] tap = new float[2];
        page.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y, float rx, float ry) {
                tap[0] = x;
                tap[1] = y;
            }
        });
        final RectF[] bounds = new RectF[1];
        page.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // Keeps a copy, so later changes to the rect passed in cannot alter what is
                // asserted.
                bounds[0] = new RectF(rect);
            }
        });

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot, 50 ms apart and with the same down time, make a
        // single tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 150, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 150, 0));
        // Runs delayed main-looper work, so a tap that is reported after a delay has reached the
        // listener before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the 200x100 page fills the 400x200 view, so (100, 150) is a quarter across and three quarters down
        assertEquals(0.25f, tap[0], 0.001f);
        assertEquals(0.75f, tap[1], 0.001f);

        page.setScale(2f);
        // zoomed about the view's centre: the page now spans 800x400 around (200, 100)
        assertEquals(-200f, bounds[0].left, 0.001f);
        assertEquals(600f, bounds[0].right, 0.001f);
        assertEquals(-100f, bounds[0].top, 0.001f);
    }
}
