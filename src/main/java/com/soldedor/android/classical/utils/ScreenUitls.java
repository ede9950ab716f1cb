/*
 * Converts between density-independent pixels and screen pixels with the display density from the
 * context's resources, and reports the display's width and height in pixels.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversions.
 */
public class ScreenUitls {

    /**
     * Adding 0.5 before the cast rounds a positive result to the nearest pixel: at density 1.5, 11
     * dp gives 16.5 + 0.5, which truncates to 17 px.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
