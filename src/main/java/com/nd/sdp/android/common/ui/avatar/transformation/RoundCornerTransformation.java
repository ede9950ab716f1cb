/*
 * Draws the centred square of an image as a rounded rectangle on a new bitmap of the square's
 * side, using a shader offset so the square starts at the origin. The radius is fixed at
 * construction and used for both corner axes.
 */
package com.nd.sdp.android.common.ui.avatar.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.velsavan.android.monet.core.transformation.Transformation;

/**
 * Crops an avatar to its centred square with rounded corners of the given radius (px).
 */
public class RoundCornerTransformation implements Transformation {

    private final int mRadius;

    public RoundCornerTransformation(int radius) {
        mRadius = radius;
    }

    @Override
    public Bitmap transform(Bitmap toReuse, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // The output side is the shorter input side, e.g. 400 x 300 gives 300 x 300; the requested
        // width and height are not used.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(SquareTransformation.centreOffset(toTransform, size));
        paint.setShader(shader);
        new Canvas(result).drawRoundRect(new RectF(0, 0, size, size), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Appending the radius gives each radius its own id, e.g. radius 8 and radius 16 differ.
        return getClass().getName() + mRadius;
    }
}
