package com.nd.smartcan.commons.util.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Decodes pictures at a reduced size.
 */
public final class ImageHelper {

    private static final ImageHelper INSTANCE = new ImageHelper();

    private ImageHelper() {
    }

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Decodes the file, sampled down by powers of two while both sides stay at least
     * reqWidth x reqHeight. quality is the JPEG quality the callers compress the result with;
     * decoding does not use it.
     */
    public Bitmap getBitmapFromFile(File file, int reqWidth, int reqHeight, int quality)
            throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null" : file.getAbsolutePath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
