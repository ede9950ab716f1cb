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

    /**
     * Pixels of a length given as a dimension resource (the feedback picture grid's form), or as
     * whole dp (the other callers' form): a resource id carries its package in its top byte, which
     * no length in dp reaches.
     */
    public static int dip2px(Context context, int dimenOrDp) {
        if ((dimenOrDp >>> 24) != 0) {
            return context.getResources().getDimensionPixelSize(dimenOrDp);
        }
        return dip2px(context, (float) dimenOrDp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
