package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Where a cropped picture is written, and a picture made small enough to send. */
public class Utils {

    /** A new file in the app's cache, or null when there is no cache folder. */
    public static Uri getSaveUri(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            return null;
        }
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    private static final int MAX_SIDE = 1280;

    /** As below, at a JPEG quality of 80 (the attachment tiles' compression before an upload). */
    public static void scaleImage(Context context, String inPath, String outPath) throws ScaleException {
        scaleImage(context, inPath, outPath, 80);
    }

    /**
     * Writes the picture at inPath to outPath as a JPEG of the given quality, halved until its
     * longer side is at most 1280 pixels.
     */
    public static void scaleImage(Context context, String inPath, String outPath, int quality) throws ScaleException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new ScaleException("not a picture: " + inPath);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(inPath, options);
        } catch (OutOfMemoryError e) {
            throw new ScaleException(e, sampleSize);
        }
        if (bitmap == null) {
            throw new ScaleException("cannot decode " + inPath);
        }
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            throw new ScaleException(e.getMessage());
        } finally {
            bitmap.recycle();
        }
    }
}
