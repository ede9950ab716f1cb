/*
 * Cuts the centred square out of an image, returning the input itself when it is already square.
 * centreOffset supplies the same centring as a translation matrix for the circle and round-corner
 * shaders.
 */
package com.nd.sdp.android.common.ui.avatar.transformation;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.velsavan.android.monet.core.transformation.Transformation;

/**
 * Crops an avatar to its centred square.
 */
public class SquareTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap toReuse, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        if (size == toTransform.getWidth() && size == toTransform.getHeight()) {
            return toTransform;
        }
        // Example: 300 x 200 gives size 200 with x offset 50 and y offset 0, so columns 50 to 249
        // are kept.
        return Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2,
                (toTransform.getHeight() - size) / 2, size, size);
    }

    /** Moves a bitmap so that its centred square starts at 0, 0. */
    static Matrix centreOffset(Bitmap source, int size) {
        Matrix matrix = new Matrix();
        // The negative shift moves the square's top-left to the origin: for 300 x 200 at size 200
        // it is -50, 0.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        return matrix;
    }
}
