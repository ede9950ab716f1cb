/*
 * Writes a Bitmap to a file path by replacing any existing file and compressing into it, reporting
 * success as a boolean.
 */
package com.nd.sdp.im.common.utils.graphic;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.nd.sdp.im.common.utils.io.IOUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图像处理工具类
 */
public final class ImageUtils {

    public ImageUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Save image file
     * 
     * @param fileName
     *            文件名.
     * @param bitmap
     *            图片.
     * @param format
     *            图片格式.
     * @param quality
     *            质量.
     * @return 是否保存成功.
     * @throws java.io.IOException
     *             抛出IO异常.
     */
    public static boolean saveBitmap(String fileName, Bitmap bitmap, Bitmap.CompressFormat format, int quality)
            throws IOException {
        boolean result = false;
        // A null bitmap, an empty path or a non-positive quality returns false before the file
        // system is touched.
        if ((bitmap == null) || TextUtils.isEmpty(fileName) || (quality <= 0)) {
            return result;
        }
        File targetFile = new File(fileName);
        // An existing file must be deleted first; if deletion fails, nothing is written and false
        // is returned.
        if (!targetFile.exists() || targetFile.delete()) {
            FileOutputStream fOut = null;
            try {
                if (targetFile.createNewFile()) {
                    fOut = new FileOutputStream(targetFile);
                    // The result is whatever compress reports; exceptions thrown in this block are
                    // printed and leave it false.
                    result = bitmap.compress(format, quality, fOut);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeSilently(fOut);
            }
        }

        return result;
    }
}
