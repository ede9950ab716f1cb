/*
 * Works as a builder: with takes the application context, while load, ignoreBy and targetPath set
 * the source, the size limit (100 KB unless set) and the output file. adapt wraps compress in a
 * Call that the adapter turns into what the caller uses. Nothing is read until that call is
 * executed, so the settings in force at that time apply.
 */
package com.nd.sdp.android.common.ui.mediacompress.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.sdp.android.common.ui.mediacompress.Call;
import com.nd.sdp.android.common.ui.mediacompress.CallAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a picture: one no larger than ignoreBy kilobytes is kept as it is; a larger one is
 * scaled down by halves until its longer side is at most MAX_SIDE pixels and written as a JPEG to
 * the target path.
 */
public final class Thor {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 75;

    private final Context mContext;
    private String mSrcPath;
    private int mIgnoreKb = 100;
    private String mTargetPath;

    private Thor(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Thor with(Context context) {
        return new Thor(context);
    }

    public Thor load(String srcPath) {
        mSrcPath = srcPath;
        return this;
    }

    public Thor ignoreBy(int kb) {
        mIgnoreKb = kb;
        return this;
    }

    public Thor targetPath(String targetPath) {
        mTargetPath = targetPath;
        return this;
    }

    public <R> R adapt(CallAdapter<R, Call<File>> adapter) {
        return adapter.adapt(new Call<File>() {
            @Override
            public File execute() throws IOException {
                return compress();
            }
        });
    }

    private File compress() throws IOException {
        File src = new File(mSrcPath);
        // The source itself is returned, not a copy; with the default of 100, a 102400-byte file
        // is kept and a 102401-byte one is compressed.
        if (src.length() <= mIgnoreKb * 1024L) {
            return src;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size; a file that is no picture leaves no size above 0,
        // hence the check below.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSrcPath, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException(mSrcPath + " is no picture");
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size grows in powers of two: a 4000-pixel side tries 1 and 2 (2000 is still
        // above 1280) and stops at 4, which decodes to 1000.
        while (longSide / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(mSrcPath, options);
        // Without a target path, the JPEG goes to the cache folder, named by the current time in
        // milliseconds.
        File target = mTargetPath != null ? new File(mTargetPath)
                : new File(mContext.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
