/*
 * Deprecated hook that makes a bitmap for a requested width and height.
 */
package com.nd.sdp.android.common.ui.avatar.transformation;

import android.graphics.Bitmap;

@Deprecated
public interface AvatarTransformation {
    @Deprecated
    Bitmap transform(Bitmap input, Bitmap originalBitmap, int requestWidth, int requestHeight);
}
