/*
 * Animates the book cover. It scales between two factors per axis as the content animation does,
 * and also turns the view about its vertical axis with a Camera. Both the scale and the turn blend
 * linearly, forward or in reverse. initialize creates the Camera and the pivot, so it must run
 * before applyTransformation. Each frame builds the rotation matrix, moves its axis to the view's
 * vertical middle, then scales about the pivot.
 */
package com.soldedor.android.classical.reader.bookanim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.nd.sdp.imapp.fix.Hack;

public class Rotate3DAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;
    private final float mFromXDelta;
    private final float mToXDelta;
    private final float mFromYDelta;
    private final float mToYDelta;

    private Camera mCamera;
    private float mPivotX;
    private float mPivotY;

    private float mWidth;
    private float mHeight;
    private boolean mReverse;

    public Rotate3DAnimation(float fromX, float toX, float fromY, float toY, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, float fromDegrees, float toDegrees, boolean reverse) {
        mFromX = fromX;
        mToX = toX;
        mFromY = fromY;
        mToY = toY;
        mFromXDelta = fromXDelta;
        mToXDelta = toXDelta;
        mFromYDelta = fromYDelta;
        mToYDelta = toYDelta;
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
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
            // Forward blends fromX to toX, and reverse blends toX to fromX. In reverse the factor
            // is toX at time 0 and fromX at time 1.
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

        // set rotate
        float degrees = mReverse ? mToDegrees + ((mFromDegrees - mToDegrees) * interpolatedTime) : mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);

        // Degrees follow the same blend; with BookView's 0 and -90, the midpoint is -45 in both
        // directions.
        Matrix matrix = t.getMatrix();
        Camera camera = mCamera;
        // save and restore stop the Camera's rotation from building up across frames. getMatrix
        // then overwrites the transformation matrix with the rotation.
        camera.save();

        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting by half the height before and after centres the rotation vertically. The X
        // origin stays at the left edge, so the cover turns on its left side like a hinge.
        matrix.preTranslate(0, -mHeight / 2f);
        matrix.postTranslate(0, mHeight / 2f);

        // The scale comes after the rotation, about the same pivot as the content animation, so
        // the cover grows in step with the content.
        matrix.postScale(sx, sy, mPivotX, mPivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
        mWidth = width * 1.0f;
        mHeight = height * 1.0f;

        // Same formula as the content animation: own size x (-delta) / (parent size - own size).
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
        mReverse = reverse;
    }
}
