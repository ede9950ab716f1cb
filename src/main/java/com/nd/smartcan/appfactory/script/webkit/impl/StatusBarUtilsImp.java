/*
 * Sets the status bar colour of an activity's window, either from the theme's colorPrimaryDark or
 * from a colour resource. Both methods do nothing for a null activity or below Android 5, where
 * Window.setStatusBarColor does not exist.
 */
package com.nd.smartcan.appfactory.script.webkit.impl;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.nd.smartcan.appfactory.utils.IStatusBarUtils;

/**
 * Colours the status bar of the app's pages (Android 5 and later).
 */
public class StatusBarUtilsImp implements IStatusBarUtils {

    /** The status bar takes the colour of the theme's colorPrimaryDark. */
    @Override
    public void setDefaultWindowStatusBarColor(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        android.util.TypedValue value = new android.util.TypedValue();
        // With resolveRefs true, value.data holds the final colour; a theme without the attribute
        // leaves the bar as it is.
        if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(value.data);
        }
    }

    @Override
    public void setWindowStatusBarColor(Activity activity, int colorId) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // colorId is a colour resource id, turned into the colour value here.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }
}
