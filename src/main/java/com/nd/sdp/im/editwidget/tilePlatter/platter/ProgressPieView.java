/*
 * Draws a translucent disc with an opaque wedge over it, whose angle is progress divided by max.
 * Setting either value clamps it and redraws.
 */
package com.nd.sdp.im.editwidget.tilePlatter.platter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pie that fills clockwise from the top as a transfer progresses (progress out of max).
 */
public class ProgressPieView extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mMax = 100;
    private int mProgress = 0;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.argb(0x80, 0, 0, 0));
        mProgressPaint.setColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF));
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        // A zero or negative max becomes 1, so the division in onDraw never divides by zero.
        mMax = max <= 0 ? 1 : max;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamped against the max current at this call, into 0 to mMax.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    /**
     * Sets the pie's width and height in pixels.
     */
    public void setViewSize(int size) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout params can be null before the view is added to a parent; then new ones are made.
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pie is the largest square in the padded area, centred: 120 by 100 without padding
        // gives size 100, left 10, top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mBounds.set(left, top, left + size, top + size);
        canvas.drawOval(mBounds, mBackgroundPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise. 360f keeps the division in floats,
        // so 25 of 100 gives 90 degrees.
        canvas.drawArc(mBounds, -90, 360f * mProgress / mMax, true, mProgressPaint);
    }
}
