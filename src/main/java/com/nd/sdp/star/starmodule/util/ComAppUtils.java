/*
 * Rewrites an image file in place as a JPEG no larger than the screen needs. It reads the image's
 * bounds, picks a power-of-two sample size against the display's pixel size, and decodes at that
 * size. It then rotates by the angle ImageUploadUtils reports and replaces the file through a
 * temporary sibling file. calculateInSampleSize is the step that picks the sample size, and it can
 * also be called on its own.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 公共类
 *
 */
public class ComAppUtils {
    public ComAppUtils() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 保存图片之前做格式处理
     */
    public static void scaleBitmapCloseToScreen(Context pContext, Uri pUri) {
        WindowManager wm = (WindowManager) pContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Only the Uri's path is used; if no file exists there, the method returns without doing
        // anything.
        File file = new File(pUri.getPath());
        boolean isCompress = false;
        if (file.exists()) {
            // Get bitmap info, but notice that bitmap is null now
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inSampleSize = 1;

            FileInputStream inputPhoto = null;
            Bitmap bmPhoto = null;
            // Missing files, out-of-memory decodes and I/O errors are caught without being
            // rethrown, and the decoded bitmap is recycled in every case.
            try {
                inputPhoto = new FileInputStream(pUri.getPath());
                BitmapFactory.decodeStream(inputPhoto, null, opts);
                inputPhoto.close();

                // Bounds decoded at sample size 1 are passed to calculateInSampleSize, which keeps
                // 1 when the image already fits the screen.
                opts.inSampleSize = calculateInSampleSize(opts, dm.widthPixels, dm.heightPixels);
                opts.inJustDecodeBounds = false;
                inputPhoto = new FileInputStream(pUri.getPath());
                bmPhoto = BitmapFactory.decodeStream(inputPhoto, null, opts);
                inputPhoto.close();
                int degree = ImageUploadUtils.getDegree(pUri.getPath());
                if (degree > 0) {
                    bmPhoto = ImageUploadUtils.rotateBitmap(bmPhoto, degree);
                }
                if (bmPhoto != null) {
                    // Writing to a .tmp sibling and then renaming keeps the original intact if
                    // encoding fails. The finally block deletes the temporary file, which no
                    // longer exists after a successful rename.
                    File tmpFile = new File(file.getPath() + ".tmp");
                    FileOutputStream out = new FileOutputStream(tmpFile);
                    try {
                        isCompress = bmPhoto.compress(Bitmap.CompressFormat.JPEG, 100, out);// 压缩成功isCompress为TRUE
                        out.flush();
                        out.close();
                        if (isCompress) {
                            isCompress = tmpFile.renameTo(file);
                        }
                    } finally {
                        out.close();
                        tmpFile.delete();
                    }
                }
            } catch (FileNotFoundException e) {
            } catch (OutOfMemoryError oom) {
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bmPhoto != null && !bmPhoto.isRecycled()) {
                    bmPhoto.recycle();
                }
            }
        }
    }

    /**
     * Doubles the starting opts.inSampleSize until both decoded dimensions fit the target. For
     * example, a 4000x3000 image against 1080x1920: width 4000 at 1 and 2000 at 2 are both too
     * large, so it stops at 4, which gives 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts,
                                            int reqWidth, int reqHeight) {
        int inSampleSize = opts.inSampleSize;
        // 采样率逐次翻倍，直到图片不超过目标尺寸
        while (opts.outWidth / inSampleSize > reqWidth
                || opts.outHeight / inSampleSize > reqHeight) {
            inSampleSize = inSampleSize * 2;
        }
        return inSampleSize;
    }
}
