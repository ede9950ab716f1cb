/*
 * Defines the avatar image operations: loading into a view with a placeholder and an optional
 * transformation, dropping a URL from the caches, fetching a bitmap synchronously, and clearing a
 * view.
 */
package com.nd.sdp.android.common.ui.avatar.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.velsavan.android.monet.core.transformation.Transformation;

public interface IAvatarImageLoader {

    void loadImage(Context context, String url, Drawable holder, ImageView imageView, Transformation transformation);

    void invalidCache(Context context, String url);

    Bitmap getAvatarBitmap(Context context, String url, Transformation transformation);

    void clear(ImageView imageView);
}
