package com.velsavan.android.monet.core.transformation;

import android.graphics.Bitmap;

public interface Transformation {
    /**
     * Width and height are the size the result should have.
     */
    Bitmap transform(Bitmap resource, Bitmap target, int finalWidth, int finalHeight);

    /**
     * Names the result in the image caches: an instance whose settings give another result must
     * give another id.
     */
    default String getId() {
        return getClass().getName();
    }
}
