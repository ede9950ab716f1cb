/*
 * Displays a drawable in matrix mode, first fitted and centred in the view. A pinch zooms it
 * between 1x and 3x the fitted size, and a drag moves it. Two matrices make up what is drawn:
 * mBaseMatrix fits the picture to the view and is rebuilt whenever the picture or the view size
 * changes, and mSuppMatrix holds the user's zoom and drag on top. Every change ends in
 * applyMatrix, which combines the two, sets the image matrix and reports the new displayed bounds.
 * Touches go to a scale detector and, when no pinch is under way, to a gesture detector for taps,
 * long presses and drags.
 */
package com.soldedor.android.classical.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits itself into the view and can be zoomed with two fingers and dragged. A tap or
 * long press on the picture reports where on it (as fractions of its width and height) and where on
 * the view it fell; every change of the picture's place reports its displayed bounds.
 */
public class PhotoView extends ImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds the user's zoom and drag in view coordinates, applied after mBaseMatrix. It is kept
     * when the picture or the view size changes.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused product of the two matrices, which getDisplayRect also reads.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused for every getDisplayRect result, so a rect returned earlier changes on the next call.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private OnPhotoTapListener mOnPhotoTapListener;
    private OnLongTouchListener mOnLongTouchListener;
    private OnMatrixChangedListener mOnMatrixChangedListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Matrix scale type is what makes setImageMatrix take effect, and this calls the
        // superclass setter directly.
        super.setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mOnPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Fractions are relative to the displayed rect: with left 100, width 400 and a
                    // tap at x 300, the x fraction is (300 - 100) / 400 = 0.5. Taps outside the
                    // picture are not reported but are still consumed.
                    mOnPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height(), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Unlike a tap, a long press is not checked against the rect, so its fractions can
                // be below 0 or above 1.
                if (mOnLongTouchListener != null && rect != null) {
                    mOnLongTouchListener.longTouch(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height(), e.getX(), e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // GestureDetector gives the distance as previous minus current position, so
                // negating it moves the picture with the finger.
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float scale = getScale();
                // Blocks zooming further in at the maximum and further out at the minimum, but
                // still lets a pinch go back the other way.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamps the factor so the result lands on the limit: at scale 2.5 with factor
                    // 1.5, min(3 / 2.5, 1.5) = 1.2, giving 2.5 × 1.2 = 3.
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    public void setOnLongTouchListener(OnLongTouchListener listener) {
        mOnLongTouchListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mOnMatrixChangedListener = listener;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // Reads only the x scale of the user matrix, so 1 means the fitted size whatever the base
        // scale is.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms the picture about the view's centre (1 shows it fitted).
     */
    public void setScale(float scale) {
        // Resetting drops any earlier drag as well as the zoom.
        mSuppMatrix.reset();
        mSuppMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    /**
     * @return the picture's bounds on the view, or null without a picture
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the picture's own bounds through the draw matrix, giving its place in view
        // coordinates.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        // This can run before this class's field initialisers, when the superclass constructor
        // sets an image, and mBaseMatrix is still null then.
        if (mBaseMatrix == null) {
            return;
        }
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        // Without a picture, a laid-out view or a drawable with a size, the base stays the
        // identity. Otherwise CENTER fits the whole picture: a 1000 × 500 image in a 400 × 400
        // view is scaled by 0.4 to 400 × 200 and moved down by 100.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user matrix after the fit, so zoom focus points and drag
        // distances are in view pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
        RectF rect = getDisplayRect();
        if (mOnMatrixChangedListener != null && rect != null) {
            mOnMatrixChangedListener.onMatrixChanged(rect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event. The gesture detector is skipped during a pinch so
        // the fingers' movement is not also taken as a drag. The superclass handles the event only
        // when neither detector did.
        boolean handled = mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            handled |= mGestureDetector.onTouchEvent(event);
        }
        return handled || super.onTouchEvent(event);
    }
}
