package com.nd.ent;

import android.content.Context;

/**
 * Screen measures.
 */
public final class EntUiUtil {

    private EntUiUtil() {
    }

    /** Pixels of a length in dp on this screen. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
