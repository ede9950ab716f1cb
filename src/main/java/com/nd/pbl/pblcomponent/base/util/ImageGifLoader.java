/*
 * Shows a drawable resource in an ImageView. A ColorDrawable is set as the loaded drawable; any
 * other drawable is set by resource id.
 */
package com.nd.pbl.pblcomponent.base.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageGifLoader {

    public static void displayImage(int imageId, ImageView imageView) {
        Drawable drawable = imageView.getResources().getDrawable(imageId);
        if (drawable instanceof ColorDrawable) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageResource(imageId);
        }
    }
}
