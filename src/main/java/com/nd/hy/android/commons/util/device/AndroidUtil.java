package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The device's screen.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** Width and height of the screen, in pixels. */
    public static int[] getScreenDimention(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Height of the status bar, in pixels (0 when the system names none). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
