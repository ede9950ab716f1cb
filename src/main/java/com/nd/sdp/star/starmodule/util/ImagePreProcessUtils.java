/*
 * Rewrites image URLs before they are requested. It appends a size query parameter chosen from the
 * display size and, on API 18 and later, an ext=webp parameter. preProcessingImageUrl maps the
 * pixel size to a CsManager size bucket through getSizeFormSize, then passes the URL to
 * changeToWebp. Each parameter is added only if the URL does not already contain it, joined with
 * '&' when a '?' is present and with '?' otherwise. getWidthPixels reports the screen width from
 * the display metrics.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * 图片预处理工具类,用于处理图片网络传递之前的的参数设置
 */
public class ImagePreProcessUtils {

    public ImagePreProcessUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 预处理操作
     *
     * @param imageUrl
     * @param imageSize 图片显示大小
     * @return
     */
    public static String preProcessingImageUrl(String imageUrl, int imageSize) {
        // The two-argument form always requests the webp parameter.
        return preProcessingImageUrl(imageUrl, imageSize, true);
    }

    /**
     * 预处理操作
     *
     * @param imageUrl
     * @param imageSize 图片显示大小
     * @param isWebp    是否需要进行webp转换
     * @return
     */
    public static String preProcessingImageUrl(String imageUrl, int imageSize, Boolean isWebp) {
        // A null or empty URL is returned as given, which also keeps changeToWebp from throwing on
        // it.
        if (!TextUtils.isEmpty(imageUrl)) {
            // 添加尺寸url后调
            if (!imageUrl.contains("size=")) {
                // A size of zero or less skips the size parameter, so getSizeFormSize never
                // receives a value that makes it throw.
                if (imageSize > 0) {
                    // For imageSize 300 the bucket is SIZE_240. A URL ending in a.jpg with no
                    // query gets "?size=" plus that bucket's getSize() value; a URL that already
                    // has a query gets "&size=" instead.
                    int csSize = getSizeFormSize(imageSize).getSize();
                    if (imageUrl.contains("?")) {
                        imageUrl += "&size=" + csSize;
                    } else {
                        imageUrl += "?size=" + csSize;
                    }
                }
            }
            // 添加ext=webp参数

            if (isWebp)
                imageUrl = changeToWebp(imageUrl);
        }
        return imageUrl;
    }


    /**
     * 根据图片大小，获得图片大小枚举
     *
     * @param imageSize 根据图片的大小
     * @return
     */
    public static CsManager.CS_FILE_SIZE getSizeFormSize(int imageSize) {
        // Zero or negative sizes are rejected here, so callers must check them first, as
        // preProcessingImageUrl does.
        if (imageSize <= 0) {
            throw new IllegalArgumentException("ImageSize must be > 0");
        }
        CsManager.CS_FILE_SIZE csSize;

        // The ranges are half-open: 1–119 gives SIZE_80, 120–239 SIZE_120, 240–479 SIZE_240,
        // 480–959 SIZE_480, and 960 or more SIZE_960. For example, 119 maps to SIZE_80 but 120
        // maps to SIZE_120.
        if (imageSize < 120) {
            csSize = CsManager.CS_FILE_SIZE.SIZE_80;
        } else if (imageSize < 240) {
            csSize = CsManager.CS_FILE_SIZE.SIZE_120;
        } else if (imageSize < 480) {
            csSize = CsManager.CS_FILE_SIZE.SIZE_240;
        } else if (imageSize < 960) {
            csSize = CsManager.CS_FILE_SIZE.SIZE_480;
        } else {
            csSize = CsManager.CS_FILE_SIZE.SIZE_960;
        }

        return csSize;
    }

    /**
     * 将图片转换为webp
     * @param imageUrl
     * @return
     */
    public static String changeToWebp(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            throw new IllegalArgumentException("imageUrl must not be null");
        }

        // 添加ext=webp参数
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !imageUrl.contains("ext=webp")) {
            if (imageUrl.contains("?")) {
                imageUrl += "&ext=webp";
            } else {
                imageUrl += "?ext=webp";
            }
        }
        return imageUrl;

    }
    /**
     * 获得手机屏幕的宽度像素
     * @param context
     * @return
     */
    public static int getWidthPixels(Context context){
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        final Resources resources = context.getResources();
        DisplayMetrics dm        = resources.getDisplayMetrics();
        // Width in physical pixels of the display, as reported by the context's resources.
        return dm.widthPixels;
    }


}
