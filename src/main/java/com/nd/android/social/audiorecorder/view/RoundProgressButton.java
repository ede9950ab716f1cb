/*
 * Draws a progress ring over the view's normal background, starting at 12 o'clock and running
 * clockwise, with a sweep proportional to progress over max. Both setters clamp their value and
 * request a redraw.
 */
package com.nd.android.social.audiorecorder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round button over its background with a ring drawn round its edge that fills from the top,
 * clockwise, as its progress goes from 0 to its maximum.
 */
public class RoundProgressButton extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressButton(Context context) {
        this(context, null);
    }

    public RoundProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        // 4 dp, converted to pixels for the screen's density.
        mRingPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    public synchronized void setMax(int max) {
        // Kept at 1 or more, so the division in onDraw is never by zero.
        mMax = Math.max(1, max);
        // postInvalidate lets the setters be called from threads other than the UI thread.
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress <= 0) {
            return;
        }
        // Insetting by half the stroke width keeps the ring's outer edge inside the view instead
        // of clipped.
        float inset = mRingPaint.getStrokeWidth() / 2;
        mRingBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Example: progress 25 of 100 sweeps 90 degrees, from -90 (the top) to 0 (3 o'clock).
        canvas.drawArc(mRingBounds, -90, 360f * mProgress / mMax, false, mRingPaint);
    }
}
