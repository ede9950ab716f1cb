/*
 * Center-crops a bitmap to a square whose side is the shorter dimension, drawing into a bitmap
 * taken from Glide's pool when one fits. A single shared instance is created lazily from the
 * application context's Glide pool. GlideImageLoader.loadCircleImage uses it so the later circular
 * clip covers the whole image.
 */
package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;
import com.nd.smartcan.frame.util.AppContextUtils;

public class SquareTransformation implements Transformation<Bitmap> {

    private static SquareTransformation instance;
    private final BitmapPool bitmapPool;

    private SquareTransformation(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Returns null when no application context is available. Because instance stays null in that
     * case, a later call tries again.
     */
    public static SquareTransformation get() {
        if (instance == null) {
            synchronized (SquareTransformation.class) {
                if (instance == null) {

                    Context context = AppContextUtils.getContext();
                    if (context == null) {
                        return null;
                    }
                    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
                    instance = new SquareTransformation(bitmapPool);
                }
            }
        }

        return instance;
    }


    /**
     * rounded
     * <p>
     * Android 的圆形剪切是基于正方形的，如果不是正方形，会把短边作为正方形的边重新剪切一遍，
     * 很难获得想要圆形效果。这里通过非正将图片剪切成正方形解决问题。
     * </p>
     *
     * @param resource
     * @param outWidth
     * @param outHeight
     * @return Resource<Bitmap>
     */
    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: "
                    + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        // Square or zero-sized bitmaps are returned as they are, with no copy.
        if (width == height || width == 0 || height == 0) {
            return resource;
        }


        int size = Math.min(width, height);

        Bitmap.Config config =
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // The pool may have no bitmap of this size and config, and then a new one is allocated.
        Bitmap bitmap = bitmapPool.get(size, size, config);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(size, size, config);
        }

        // Copies the source's hasAlpha setting so transparency survives the crop.
        TransformationUtils.setAlpha(source, bitmap);
        Matrix squareMatrix = new Matrix();
        // Shifts the source by minus half the excess on each axis. For 400x300, size is 300 and
        // the shift is (-50, 0), which keeps the centre 300x300.
        squareMatrix.setTranslate((width - size) / -2, (height - size) / -2);


        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, squareMatrix, paint);

        return new BitmapResource(bitmap, bitmapPool);

    }


    @Override
    public String getId() {
        // The class name is the cache-key id. The crop takes no parameters, so every instance
        // shares this id.
        return getClass().getName();
    }
}
