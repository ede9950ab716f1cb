/*
 * One Robolectric test writes a single stroke on the handwriting canvas with synthetic touch
 * events and lets the delayed recognition run. It then presses delete twice: the first press
 * clears the canvas, and only the second reaches the HandWritingEvent listener. Undo and the
 * candidate button's enabled states are checked along the way.
 */
package com.nd.sdp.android.inputmethod.handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.android.inputmethod.handwriting.control.HandWritingEvent;
import com.nd.sdp.android.inputmethod.handwriting.view.HWCanvasView;
import com.nd.sdp.android.inputmethod.handwriting.view.HandWriteView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Handwriting input: the view and helper on the recogniser's stand-in. */
@RunWith(RobolectricTestRunner.class)
// instrumented, HWModel's System.loadLibrary("hw") is a no-op, as Robolectric makes it for android code
@Config(instrumentedPackages = "com.nd.sdp.android.inputmethod.handwriting.model")
public class HandWriteViewTest {

    @Test
    public void aStrokeIsRecognisedAndDeleteGoesToTheSearchBoxOnceTheCanvasIsEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new HWHelper().init(activity.getApplicationContext());
        HandWriteView view = new HandWriteView(activity);
        activity.setContentView(view);
        List<String> events = new ArrayList<>();
        view.setHandWritingEvent(new HandWritingEvent() {
            public void characterSelectListener(String text) { events.add("select " + text); }
            public void deleteEvent() { events.add("delete"); }
        });
        // With this enabled, a delete on an empty canvas is passed to deleteEvent, and the final
        // click relies on that.
        view.setSearchBoxDeleteEnable(true);
        HWCanvasView canvas = view.findViewById(R.id.hw_canvas);
        View undo = view.findViewById(R.id.tvundo);
        View more = view.findViewById(R.id.iv_pull);
        // Undo stays disabled while the canvas holds no strokes.
        assertFalse(undo.isEnabled());

        long t = SystemClock.uptimeMillis();
        // All three events share downTime t, and their event times step 0, 10 and 20 ms later,
        // making one gesture: down at (10,10), then a move and an up at (40,60).
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 40, 60, 0));
        assertTrue(undo.isEnabled());
        // One DOWN-to-UP sequence gives exactly one stroke.
        assertEquals(1, canvas.strokes.size());

        // recognition runs after the writing pauses; the stand-in recognises nothing
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The real sleep leaves time for recognition work done off the main thread to post its
        // result, which the next idle then runs.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // The candidate button stays disabled because nothing was recognised.
        assertFalse(more.isEnabled());

        view.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, canvas.strokes.size());
        // The first delete removes the stroke (1 to 0) and does not reach the listener.
        assertTrue(events.isEmpty());
        view.findViewById(R.id.iv_delete).performClick();
        // On the now empty canvas the delete reaches the listener exactly once, and no select
        // event appears because nothing was recognised.
        assertEquals("[delete]", events.toString());
    }
}
