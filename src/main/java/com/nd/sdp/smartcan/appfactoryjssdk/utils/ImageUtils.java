package com.nd.sdp.smartcan.appfactoryjssdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.smartcan.commons.util.helper.ImageHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures that a page uploads: a copy made smaller before it goes to the content service.
 */
public final class ImageUtils {

    private static final String TAG = "ImageUtils";

    private static final int JPEG_QUALITY = 80;

    private ImageUtils() {
    }

    /**
     * Writes a JPEG copy of the picture that fits in width x height (its sides in proportion) to
     * the cache folder and returns its path; the picture's own path when it already fits, when
     * no size is given or when it cannot be read.
     */
    public static String compressPicture(Context context, String filePath, int width, int height) {
        if (context == null || filePath == null || width <= 0 || height <= 0) {
            return filePath;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        if (bounds.outWidth <= 0 || (bounds.outWidth <= width && bounds.outHeight <= height)) {
            return filePath;
        }
        Bitmap bitmap = null;
        try {
            bitmap = ImageHelper.getInstance().getBitmapFromFile(new File(filePath), width, height, JPEG_QUALITY);
            if (bitmap == null) {
                return filePath;
            }
            float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
            if (scale < 1) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
            } finally {
                stream.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Logger.w(TAG, "compressPicture " + e.getMessage());
            return filePath;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
