/*
 * Scales a bitmap to exactly the output size with a dithered, filtered draw, taking the output
 * bitmap from Glide's pool when one is available.
 */
package com.velsavan.android.monet.glide.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Stretches the image to the target size without keeping its aspect ratio.
 */
public class FitXy extends BitmapTransformation {

    public FitXy(BitmapPool bitmapPool) {
        super(bitmapPool);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
            // A bitmap that is already the output size is returned as is.
            return toTransform;
        }
        // A null config falls back to ARGB_8888.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(outWidth, outHeight, config);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, config);
        }
        Matrix matrix = new Matrix();
        // For example, 200×100 drawn into 100×100 gives scales of 0.5 and 1, which squeezes only
        // the width.
        matrix.setScale((float) outWidth / toTransform.getWidth(), (float) outHeight / toTransform.getHeight());
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        // This id is part of Glide's cache key for transformed results, so it must stay unique and
        // unchanged.
        return "FitXy.com.velsavan.android.monet.glide.transformation";
    }
}
