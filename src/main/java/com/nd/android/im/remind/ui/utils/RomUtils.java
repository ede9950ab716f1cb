/*
 * Decides whether the phone counts as a special ROM, checking the MIUI system property first and
 * then the manufacturer, and returns true on the first match.
 */
package com.nd.android.im.remind.ui.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the phone ROMs whose floating-window permission is not reported through the app ops.
 */
public final class RomUtils {

    /**
     * Matched as substrings of the lowercased manufacturer, so "HUAWEI" becomes "huawei" and
     * matches.
     */
    private static final String[] SPECIAL_MANUFACTURERS = {"xiaomi", "huawei", "meizu", "oppo", "vivo", "360", "qiku"};

    private RomUtils() {
    }

    public static boolean isDomesticSpecialRom(Context context) {
        if (!TextUtils.isEmpty(AlarmUiUtils.getMiuiSystemProperty())) {
            return true;
        }
        // A null manufacturer becomes empty and matches no name.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : SPECIAL_MANUFACTURERS) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
