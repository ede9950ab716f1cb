/*
 * Scales a view linearly between two factors per axis, forward or in reverse, around a pivot
 * chosen so the growing view also moves toward a target offset. initialize derives the pivot from
 * the target deltas and the sizes. applyTransformation then writes only a scale about that pivot
 * into the matrix. The reverse flag can change between runs, so one instance serves both
 * directions.
 */
package com.soldedor.android.classical.reader.bookanim;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nd.sdp.imapp.fix.Hack;

public class ContentScaleAnimation extends Animation {
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private final float mFromXDelta;
    private final float mToXDelta;
    private final float mFromYDelta;
    private final float mToYDelta;
    private float mPivotX;
    private float mPivotY;
    private boolean mReverse;

    public ContentScaleAnimation(float fromX, float toX, float fromY, float toY, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, boolean reverse) {
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
        mFromXDelta = fromXDelta;
        mToXDelta = toXDelta;
        mFromYDelta = fromYDelta;
        mToYDelta = toYDelta;
        mReverse = reverse;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float sx = 1.0f;
        float sy = 1.0f;
        float translateXValue = 0;
        float translateYValue = 0;

        // set scale
        if (mFromX != 1.0f || mToX != 1.0f) {
            // Forward goes from fromX to toX, and reverse goes from toX to fromX. From 1.0 to 4.0
            // at time 0.5 gives 2.5 in either direction. When both ends are 1.0, the factor stays
            // 1.0.
            sx = mReverse ? mToX + ((mFromX - mToX) * interpolatedTime) : mFromX + ((mToX - mFromX) * interpolatedTime);
        }

        // set scale
        if (mFromY != 1.0f || mToY != 1.0f) {
            sy = mReverse ? mToY + ((mFromY - mToY) * interpolatedTime) : mFromY + ((mToY - mFromY) * interpolatedTime);
        }

        // set translate
        if (mFromXDelta != mToXDelta) {
            translateXValue = mReverse ? mToXDelta + ((mFromXDelta - mToXDelta) * interpolatedTime) : mFromXDelta + ((mToXDelta - mFromXDelta) * interpolatedTime);
        }

        // set translate
        if (mFromYDelta != mToYDelta) {
            translateYValue = mReverse ? mToYDelta + ((mFromYDelta - mToYDelta) * interpolatedTime) : mFromYDelta + ((mToYDelta - mFromYDelta) * interpolatedTime);
        }

        Matrix matrix = t.getMatrix();
        // setScale replaces the whole matrix, so the view moves only through scaling about the
        // pivot.
        matrix.setScale(sx, sy, mPivotX, mPivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // Pivot = own size x (-delta) / (parent size - own size). With width 100, parent 400 and
        // delta -50 this gives 5000 / 300 = 16.7. Scaling by 4 about that point puts the edges at
        // -50 and 350, flush with a target that spans the parent.
        mPivotX = resolveSize(-mToXDelta, parentWidth, width);
        mPivotY = resolveSize(-mToYDelta, parentHeight, height);
    }

    private float resolveSize(float fromXData, int parentSize, int ownSize) {
        return ownSize * fromXData / (parentSize - ownSize);
    }

    public boolean isReverse() {
        return mReverse;
    }

    public void setIsReverse(boolean reverse) {
        // BookView sets this before each start, and the new value applies from the next frame.
        mReverse = reverse;
    }
}
