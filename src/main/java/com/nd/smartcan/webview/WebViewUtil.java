package com.nd.smartcan.webview;

import android.app.Activity;
import android.view.View;

/**
 * Helpers of the web container.
 */
public final class WebViewUtil {

    /** Set once creating an X5 web view has failed in this process. */
    private static volatile boolean sCrushWhenLoadingX5;

    private WebViewUtil() {
    }

    /**
     * @return true when an X5 web view could not be created in this process, so the platform
     * web view is to be used
     */
    public static boolean isCrushWhenLoadingX5() {
        return sCrushWhenLoadingX5;
    }

    public static void setCrushWhenLoadingX5() {
        sCrushWhenLoadingX5 = true;
    }

    /**
     * Sets the visibility of a view on the activity's UI thread.
     */
    public static void setViewVisibility(Activity activity, final View view, final int visibility) {
        if (activity == null || view == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visibility);
            }
        });
    }
}
