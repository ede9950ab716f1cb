/*
 * Both methods scale by the display density: dip2px multiplies and rounds, pxToDp divides and
 * keeps the fraction.
 */
package com.nd.sdp.android.common.ui.util;

import android.content.Context;

/**
 * Conversions between dp and pixels of the context's display.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // At density 1.5, 7 dp gives 10.5, which rounds to 11 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
