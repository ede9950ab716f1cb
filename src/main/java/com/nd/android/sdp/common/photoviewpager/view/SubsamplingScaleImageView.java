/*
 * Displays one image decoded at a power-of-two sample size and draws it through a matrix of scale
 * times sample size, followed by the translation. setImage reads the size and decodes the image.
 * The first onDraw with a non-zero size picks the opening scale and translation, from a pending
 * state or the minimum, and sets ready; only after that do touches pan and pinch. scale is view
 * pixels per source pixel, vTranslate is where the source's top-left corner lands in the view, and
 * each gesture and size change passes them through fitToBounds.
 */
package com.nd.android.sdp.common.photoviewpager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * Shows one large image that can be panned and, when zoom is enabled, pinched. The image is decoded
 * once, sampled down to the size it is shown at, and drawn with the current scale and translation,
 * kept inside the view's bounds.
 */
public class SubsamplingScaleImageView extends View {

    /** The whole image fits inside the view at minimum scale. */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /** The image fills the view at minimum scale. */
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    /** The minimum scale is the one set with {@link #setMinScale(float)}. */
    public static final int SCALE_TYPE_CUSTOM = 3;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private float minScale = 0f;
    private float maxScale = 2f;
    private boolean zoomEnabled = true;

    private Bitmap bitmap;
    private int sWidth;
    private int sHeight;
    /**
     * The bitmap holds 1/sampleSize of the source along each side, so drawing multiplies the scale
     * back by it.
     */
    private int sampleSize = 1;
    private ImageViewState pendingState;
    private float scale;
    private final PointF vTranslate = new PointF();
    /**
     * Stays false until the first draw with a size has set scale and vTranslate, and touches go to
     * View until then.
     */
    private boolean ready;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector go on to report scrolls.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distance is the previous position minus the new one, so negating it moves the
                // image with the finger.
                vTranslate.offset(-distanceX, -distanceY);
                fitToBounds();
                invalidate();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = limitedScale(scale * detector.getScaleFactor());
                float factor = newScale / scale;
                // Keeps the source point under the pinch focus fixed. With focus 100, vTranslate 0
                // and factor 2, vTranslate becomes 100 - 100 * 2 = -100, and (100 + 100) / 2s
                // still equals 100 / s.
                vTranslate.x = detector.getFocusX() - (detector.getFocusX() - vTranslate.x) * factor;
                vTranslate.y = detector.getFocusY() - (detector.getFocusY() - vTranslate.y) * factor;
                scale = newScale;
                fitToBounds();
                invalidate();
                return true;
            }
        });
    }

    public final void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
    }

    public final void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public final void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public final void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public final void setImage(ImageSource imageSource) {
        setImage(imageSource, null);
    }

    /**
     * Reads the image's size, then decodes it sampled to the scale it opens at (the state's, or
     * the minimum). A file that cannot be read leaves the view empty.
     */
    public final void setImage(ImageSource imageSource, ImageViewState state) {
        bitmap = null;
        ready = false;
        pendingState = state;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(imageSource, bounds);
            sWidth = bounds.outWidth;
            sHeight = bounds.outHeight;
            if (sWidth <= 0 || sHeight <= 0) {
                return;
            }
            // Before layout the view's size is 0, so minScale() gives 0 or less and the image
            // opens at scale 1 with no sampling.
            float openScale = state != null ? state.getScale() : minScale() > 0 ? minScale() : 1f;
            sampleSize = 1;
            // Doubles the sample while the image would still be shown at half that size or less.
            // At openScale 0.3, 0.6 ≤ 1 gives 2, then 1.2 > 1 stops, so a 4000-pixel side decodes
            // to 2000 and is drawn at 0.3 * 2.
            while (openScale * sampleSize * 2 <= 1f) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = decode(imageSource, options);
        } catch (Exception e) {
            // Any failure, such as a missing file, leaves bitmap null, so onDraw draws nothing and
            // touches go to View.
            bitmap = null;
        }
        requestLayout();
        invalidate();
    }

    private Bitmap decode(ImageSource source, BitmapFactory.Options options) throws Exception {
        // The content resolver opens both file and content Uris, and the stream is closed even
        // when decoding throws.
        InputStream in = getContext().getContentResolver().openInputStream(source.getUri());
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public final boolean isReady() {
        return ready;
    }

    public final float getScale() {
        return scale;
    }

    public final int getSWidth() {
        return sWidth;
    }

    public final int getSHeight() {
        return sHeight;
    }

    /**
     * The source point at the view's centre.
     */
    public final PointF getCenter() {
        // Inverts view = source * scale + vTranslate for the point at the view's centre.
        return new PointF((getWidth() / 2f - vTranslate.x) / scale, (getHeight() / 2f - vTranslate.y) / scale);
    }

    /**
     * Padding is excluded from the view size. In a 1080x1920 view a 2160x1920 image gives ratios
     * 0.5 and 1, so centre-inside takes 0.5 and centre-crop takes 1. The custom type with minScale
     * not above 0 falls back to centre-inside.
     */
    private float minScale() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (minimumScaleType == SCALE_TYPE_CENTER_CROP) {
            return Math.max(vw / (float) sWidth, vh / (float) sHeight);
        } else if (minimumScaleType == SCALE_TYPE_CUSTOM && minScale > 0) {
            return minScale;
        }
        return Math.min(vw / (float) sWidth, vh / (float) sHeight);
    }

    private float limitedScale(float targetScale) {
        // Clamps to the range from minScale() to maxScale, and maxScale wins when the minimum
        // exceeds it.
        return Math.min(maxScale, Math.max(minScale(), targetScale));
    }

    /**
     * An image larger than the view keeps its edges at or beyond the view's; a smaller one is
     * centred.
     */
    private void fitToBounds() {
        float scaledWidth = sWidth * scale;
        float scaledHeight = sHeight * scale;
        vTranslate.x = fit(vTranslate.x, getWidth(), scaledWidth);
        vTranslate.y = fit(vTranslate.y, getHeight(), scaledHeight);
    }

    private static float fit(float translate, int viewSize, float scaledSize) {
        // In a 1000-pixel view a 600-pixel image gets a 200-pixel margin on each side. A
        // 1500-pixel image keeps its translation between -500 and 0, so 100 becomes 0 and -700
        // becomes -500.
        if (scaledSize <= viewSize) {
            return (viewSize - scaledSize) / 2f;
        }
        return Math.max(viewSize - scaledSize, Math.min(0, translate));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null && ready) {
            // Finds the source point at the old centre, clamps the scale again for the new size
            // and puts that point at the new centre.
            PointF center = new PointF((oldw / 2f - vTranslate.x) / scale, (oldh / 2f - vTranslate.y) / scale);
            scale = limitedScale(scale);
            vTranslate.set(w / 2f - center.x * scale, h / 2f - center.y * scale);
            fitToBounds();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!ready) {
            // The pending scale is clamped against the view size, which is known now, before its
            // centre is placed at the view's centre.
            if (pendingState != null) {
                scale = limitedScale(pendingState.getScale());
                PointF center = pendingState.getCenter();
                vTranslate.set(getWidth() / 2f - center.x * scale, getHeight() / 2f - center.y * scale);
            } else {
                scale = minScale();
                vTranslate.set(0, 0);
            }
            fitToBounds();
            ready = true;
        }
        matrix.reset();
        // scale * sampleSize turns bitmap pixels into view pixels.
        matrix.postScale(scale * sampleSize, scale * sampleSize);
        matrix.postTranslate(vTranslate.x, vTranslate.y);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !ready) {
            return super.onTouchEvent(event);
        }
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Claims every event once ready, whether or not a detector acted on it.
        return true;
    }
}
