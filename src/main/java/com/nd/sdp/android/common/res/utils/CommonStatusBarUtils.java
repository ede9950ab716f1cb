package com.nd.sdp.android.common.res.utils;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Window;

/**
 * The status bar of the common screens.
 */
public final class CommonStatusBarUtils {

    private CommonStatusBarUtils() {
    }

    /**
     * Colours the window's status bar with the theme's colorPrimaryDark, where the theme sets one.
     */
    public static void setDefaultWindowStatusBarColor(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorPrimaryDark});
        try {
            if (a.hasValue(0)) {
                Window window = activity.getWindow();
                window.setStatusBarColor(a.getColor(0, 0));
            }
        } finally {
            a.recycle();
        }
    }
}
