package com.nd.android.sdp.common.photoviewpager.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A tall image opens at the given scale with its top in view, and a drag pans it within its bounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubsamplingScaleImageViewTest {

    @Test
    public void opensAtStateScaleAtTopAndPansWithinBounds() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        Bitmap source = Bitmap.createBitmap(200, 1000, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        SubsamplingScaleImageView view = new SubsamplingScaleImageView(RuntimeEnvironment.getApplication());
        view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        view.setMaxScale(2.5f);
        view.setZoomEnabled(false);
        view.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(0.5f, new PointF(0, 0), 0));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 200);
        view.draw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));

        assertTrue(view.isReady());
        assertEquals(200, view.getSWidth());
        assertEquals(0.5f, view.getScale(), 0.001f);
        // The top edge stays at the view's top: the centre is half a view height (in source pixels) down.
        assertEquals(100f, view.getCenter().x, 0.01f);
        assertEquals(200f, view.getCenter().y, 0.01f);

        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, -1000, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, -1000, 0));
        // Dragged far past the end, the image stops with its bottom edge at the view's bottom.
        assertEquals(800f, view.getCenter().y, 0.01f);
    }
}
