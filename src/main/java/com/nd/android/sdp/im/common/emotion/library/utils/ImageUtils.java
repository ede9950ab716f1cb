package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Emotion pictures by address: drawable://id, assets://path and file paths are read here; a
 * network address goes to the image loader.
 */
public final class ImageUtils {

    private static final String DRAWABLE = "drawable://";
    private static final String ASSETS = "assets://";
    private static final String FILE = "file://";

    private ImageUtils() {
    }

    public static void displayImage(ImageView imageView, String uri) {
        // A null address leaves the view unchanged.
        if (uri == null) {
            return;
        }
        if (uri.startsWith(DRAWABLE)) {
            imageView.setImageResource(Integer.parseInt(uri.substring(DRAWABLE.length())));
        } else if (uri.startsWith("http")) {
            // Network addresses show nothing until the image loader has been set up.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(uri, imageView);
            }
        } else {
            // A local picture that cannot be read sets a null bitmap, which clears the view.
            imageView.setImageBitmap(loadBitmap(imageView.getContext(), uri));
        }
    }

    /** A local emotion picture, or null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, String uri) {
        if (uri == null) {
            return null;
        }
        if (uri.startsWith(DRAWABLE)) {
            return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(uri.substring(DRAWABLE.length())));
        }
        InputStream in = null;
        try {
            if (uri.startsWith(ASSETS)) {
                in = context.getAssets().open(uri.substring(ASSETS.length()));
            } else {
                in = new FileInputStream(uri.startsWith(FILE) ? uri.substring(FILE.length()) : uri);
            }
            // decodeStream returns null for data that is not a picture, and the caller gets that
            // null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // read already
                }
            }
        }
    }
}
