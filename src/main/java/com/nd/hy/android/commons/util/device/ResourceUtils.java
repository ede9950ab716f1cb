package com.nd.hy.android.commons.util.device;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes on the screen.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** dp to whole pixels of the context's display, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
