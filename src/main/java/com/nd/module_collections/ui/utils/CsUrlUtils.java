/*
 * Turns an image source string into a URL. getImageSrcType classifies the string by prefix.
 * getImageNormalUrl returns http(s) and drawable sources unchanged and sends every other non-empty
 * source to CSClient for a download URL on the configured server. That request uses the requested
 * size, plus webp when CollectionsConfig enables it.
 */
package com.nd.module_collections.ui.utils;

import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.smartcan.content.obj.CSClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CsUrlUtils {
    private static final String TAG = "CsUrlUtils";
    public static final int IMAGE_SRCTYPE_ERROR = -1;
    public static final int IMAGE_SRCTYPE_DENTRYID = 0;
    public static final int IMAGE_SRCTYPE_NORMALURL = 1;
    public static final int IMAGE_SRCTYPE_PATH = 2;
    public static final int IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD = 3;
    public static final int IMAGE_SRCTYPE_DRAWABLE = 4;

    /**
     * Source-retention IntDef, so lint limits the size argument to the SIZE constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {SIZE.NONE, SIZE.THUMB, SIZE.ORIGINAL, SIZE.ICON})
    public @interface IMG_SIZE {
    }

    //图片尺寸大小,与CS后台配置，需要后台配置支持
    public interface SIZE {
        int NONE = 0;
        //缩略图大小
        int ICON = 160;
        //缩略图大小
        int THUMB = 480;
        //原始大小
        int ORIGINAL = 960;
    }

    public CsUrlUtils() {

    }

    public static int getImageSrcType(String src) {
        if (TextUtils.isEmpty(src))
            return IMAGE_SRCTYPE_ERROR;
        if (src.startsWith("dentry://"))
            return IMAGE_SRCTYPE_DENTRYID;
        if (src.startsWith("path://"))
            return IMAGE_SRCTYPE_PATH;
        if (src.startsWith("drawable://"))
            return IMAGE_SRCTYPE_DRAWABLE;
        if (src.startsWith("http://") || src.startsWith("https://"))
            return IMAGE_SRCTYPE_NORMALURL;

        return IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD;
    }

    public static String getImageNormalUrl(String src) {
        return getImageNormalUrl(src, 0);
    }

    /**
     * 获取图片正常Url。
     *
     * @param src   图片dentryid的URI：dentry://dentryId、path://xxx、drawable://xxx、http|https://xxx
     * @param sizeInt 图片尺寸大小,与CS后台配置，需要后台配置支持
     *                {@link SIZE}
     */
    public static String getImageNormalUrl(String src, @IMG_SIZE int sizeInt ) {

        String des = "";
        if (TextUtils.isEmpty(src))
            return "";

        switch (CsUrlUtils.getImageSrcType(src)) {
            case CsUrlUtils.IMAGE_SRCTYPE_ERROR:
                return "";

            case CsUrlUtils.IMAGE_SRCTYPE_DENTRYID:
                if (src.indexOf("dentry://") >= 0) {
                    src = src.replace("dentry://", "");
                }
            default:
                boolean isWebEnable = CollectionsConfig.isWebpEnable();
                // Sizes of zero or below are sent as SIZE.NONE.
                sizeInt = sizeInt > 0 ? sizeInt : SIZE.NONE;
                try {
                    des = CSClient.getDownloadUrlByDentryId(CollectionsConfig.INSTANCE.getCsServerName(), src, sizeInt,
                            isWebEnable ? "webp" : null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    des = src;
                }
                return des;

            case CsUrlUtils.IMAGE_SRCTYPE_NORMALURL:
                des = src;
                return des;

            case CsUrlUtils.IMAGE_SRCTYPE_DRAWABLE:
                if (src.indexOf("drawable://") >= 0) {
                    des = src;
                }
                return des;
        }
    }

}
