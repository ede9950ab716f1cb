package com.velsavan.android.monet.core.transformation;

import android.graphics.Bitmap;

public interface Transformation {
    /**
     * Width and height are the size the result should have.
     */
    Bitmap transform(Bitmap resource, Bitmap target, int finalWidth, int finalHeight);
}
