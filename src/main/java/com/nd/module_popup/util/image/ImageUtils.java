package com.nd.module_popup.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** Shows a popup's image from its url: in an image view, or as a view's background. */
public class ImageUtils {

    public static void showImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** Loads the image and sets it as the view's background; the listener, if any, hears the load. */
    public static void showImage(final View view, String url, final ImageLoadingListener listener) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View ignored, Bitmap loadedImage) {
                view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), loadedImage));
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }
        });
    }
}
