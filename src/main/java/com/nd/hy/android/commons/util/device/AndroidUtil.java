package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The device's screen.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** {width, height} of the display in pixels. */
    public static int[] getScreenDimention(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Height of the status bar in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
