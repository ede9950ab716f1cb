/*
 * Scales or rotates a bitmap with the platform's filtered bitmap calls, and passes a null bitmap
 * straight through.
 */
package com.nd.module_collections.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap scaling and rotation for the recorder's animated background.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A null bitmap or a non-positive size returns the input unscaled instead of reaching
        // createScaledBitmap, which rejects a zero or negative size.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The result takes the rotated bounds, so a 100x50 bitmap turned 90 degrees comes back
        // 50x100.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
