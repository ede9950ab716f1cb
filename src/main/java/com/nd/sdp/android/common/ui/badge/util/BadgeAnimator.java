/*
 * Runs a 300 ms value animation from 1 down to 0 that both scales and fades a captured bitmap
 * around a fixed point. Each frame asks the badge to redraw, and the badge then calls draw with
 * its canvas, which reads the current animated value. When the animation ends, the badge's
 * reset(true) is called.
 */
package com.nd.sdp.android.common.ui.badge.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.nd.sdp.android.common.ui.badge.NdBadge;

/**
 * The badge dismissed by a drag: its picture shrinks and fades where it was let go, then the badge
 * is cleared and goes back to its parent.
 */
public class BadgeAnimator extends ValueAnimator {
    private final Bitmap mBitmap;
    private final PointF mCenter;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BadgeAnimator(Bitmap bitmap, PointF center, final NdBadge badge) {
        mBitmap = bitmap;
        // The centre is copied so that later moves of the caller's point do not shift the
        // animation.
        mCenter = new PointF(center.x, center.y);
        setFloatValues(1f, 0f);
        setDuration(300);
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                badge.invalidate();
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                badge.reset(true);
            }
        });
    }

    public void draw(Canvas canvas) {
        float scale = (Float) getAnimatedValue();
        float halfW = mBitmap.getWidth() * scale / 2;
        float halfH = mBitmap.getHeight() * scale / 2;
        // The animated value drives both size and opacity: at 0.5, a 40 by 20 bitmap is drawn 20
        // by 10 around the centre with alpha 127.
        mPaint.setAlpha((int) (255 * scale));
        canvas.drawBitmap(mBitmap, null, new RectF(mCenter.x - halfW, mCenter.y - halfH, mCenter.x + halfW, mCenter.y + halfH), mPaint);
    }
}
