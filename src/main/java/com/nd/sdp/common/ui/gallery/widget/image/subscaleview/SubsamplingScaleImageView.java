package com.nd.sdp.common.ui.gallery.widget.image.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.nd.android.sdp.common.photoviewpager.view.ImageSource;

import java.io.InputStream;

/**
 * A zoomable image view (the gesture views' GestureImageView) for pictures larger than a bitmap may
 * be: {@link #setImage(ImageSource)} reads the source's size, then decodes it off the main thread,
 * sampled down by powers of two until each side fits 4096 pixels and the whole 8 megapixels, turned
 * as its EXIF orientation says when asked. The drawable shown before stays
 * in {@link #mTempDrawable} until the picture is loaded.
 */
public class SubsamplingScaleImageView extends GestureImageView {
    private static final String TAG = "SubsamplingScaleImage";
    private static final int MAX_SIDE = 4096;
    private static final long MAX_PIXELS = 8L * 1024 * 1024;

    /** Turn the picture as its EXIF orientation says. */
    public static final int ORIENTATION_USE_EXIF = -1;

    /** Told when a picture set with {@link #setImage(ImageSource)} is shown. */
    public interface OnImageEventListener {
        void onImageLoaded();
    }

    /** An {@link OnImageEventListener} that does nothing, to override in part. */
    public static class DefaultOnImageEventListener implements OnImageEventListener {
        @Override
        public void onImageLoaded() {
        }
    }

    protected Drawable mTempDrawable;
    private OnImageEventListener mOnImageEventListener;
    private int mOrientation;
    private int mSWidth;
    private int mSHeight;
    private boolean mImageLoaded;
    private Uri mLoading;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param orientation {@link #ORIENTATION_USE_EXIF}, or 0, 90, 180 or 270 degrees
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        mOnImageEventListener = listener;
    }

    /** The width of the source picture, as turned; 0 until it is read. */
    public int sWidth() {
        return mSWidth;
    }

    /** The height of the source picture, as turned; 0 until it is read. */
    public int sHeight() {
        return mSHeight;
    }

    public boolean isImageLoaded() {
        return mImageLoaded;
    }

    public void setImage(ImageSource source) {
        final Uri uri = source.getUri();
        mLoading = uri;
        mImageLoaded = false;
        mTempDrawable = getDrawable();
        final Context context = getContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                int[] size = new int[2];
                try {
                    bitmap = decode(context, uri, size);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                final int width = size[0];
                final int height = size[1];
                post(new Runnable() {
                    @Override
                    public void run() {
                        onDecoded(uri, result, width, height, failure);
                    }
                });
            }
        }, TAG).start();
    }

    private void onDecoded(Uri uri, Bitmap bitmap, int width, int height, Exception error) {
        if (!uri.equals(mLoading)) {
            // another picture was set, or the view recycled, while this one decoded
            return;
        }
        mLoading = null;
        if (bitmap == null) {
            Log.w(TAG, "cannot decode " + uri, error);
            return;
        }
        mSWidth = width;
        mSHeight = height;
        mImageLoaded = true;
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        mTempDrawable = null;
        if (mOnImageEventListener != null) {
            mOnImageEventListener.onImageLoaded();
        }
    }

    private Bitmap decode(Context context, Uri uri, int[] size) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not a picture: " + uri);
        }
        int degrees = mOrientation == ORIENTATION_USE_EXIF ? exifDegrees(context, uri) : mOrientation;
        boolean turned = degrees == 90 || degrees == 270;
        size[0] = turned ? bounds.outHeight : bounds.outWidth;
        size[1] = turned ? bounds.outWidth : bounds.outHeight;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE
                || (long) (bounds.outWidth / options.inSampleSize) * (bounds.outHeight / options.inSampleSize) > MAX_PIXELS) {
            options.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("cannot decode " + uri);
        }
        if (degrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static int exifDegrees(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Drops the loaded picture and any decoding still under way.
     */
    public void recycle() {
        mLoading = null;
        mImageLoaded = false;
        mSWidth = 0;
        mSHeight = 0;
        mTempDrawable = null;
    }
}
