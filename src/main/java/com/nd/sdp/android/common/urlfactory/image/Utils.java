/*
 * Gives the builders two shared defaults: a CsManager size bucket chosen from a display width, and
 * an image type chosen from the Android version.
 */
package com.nd.sdp.android.common.urlfactory.image;

import android.os.Build;
import android.support.annotation.IntRange;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * 工具箱子
 * <ul>
 * <li>根据图片宽度算出 cs 文件大小标识</li>
 * <li>根据系统 Build.VERSION 拼出可用的 ext</li>
 * </ul>
 */
public class Utils {
    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CsManager.CS_FILE_SIZE getSizeFromWidth(@IntRange(from = 0) int width) {
        CsManager.CS_FILE_SIZE sizeFromWidth;
        // Zero means no width and falls back to SIZE_640. Otherwise each branch takes the largest
        // bucket not above the width, with SIZE_80 below 120 and SIZE_960 from 960 up; for
        // example, 500 gives SIZE_480. Negative widths also land on SIZE_80.
        if (width == 0) {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_640;
        } else if (width < 120) {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_80;
        } else if (width < 160) {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_120;
        } else if (width < 240) {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_160;
        } else if (width < 320) {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_240;
        } else if (width < 480) {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_320;
        } else if (width < 640) {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_480;
        } else if (width < 960) {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_640;
        } else {
            sizeFromWidth = CsManager.CS_FILE_SIZE.SIZE_960;
        }
        return sizeFromWidth;
    }

    public static String ext() {
        // JELLY_BEAN_MR2 is API 18, so any older device gets jpg.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) ? "webp" : "jpg";
    }

}
