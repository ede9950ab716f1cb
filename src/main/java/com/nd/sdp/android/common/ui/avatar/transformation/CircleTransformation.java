/*
 * Turns an image into a circle: paints the largest centred square through a clamped shader onto a
 * new ARGB_8888 bitmap as a filled circle. transform ignores the reuse bitmap and requested size
 * and hands off to toCircle.
 */
package com.nd.sdp.android.common.ui.avatar.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.velsavan.android.monet.core.transformation.Transformation;

/**
 * Crops an avatar to the circle inscribed in its centred square.
 */
public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap toReuse, Bitmap toTransform, int outWidth, int outHeight) {
        return toCircle(toTransform);
    }

    public static Bitmap toCircle(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(SquareTransformation.centreOffset(source, size));
        paint.setShader(shader);
        // Centre and radius are both half the side, e.g. a 120 px side gives a circle at 60, 60 of
        // radius 60 touching every edge.
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        return result;
    }
}
