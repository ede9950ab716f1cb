/*
 * Applies status and navigation bar insets to a view by comparing the decor view height with the
 * real screen height. When the decor has not been laid out yet (height 0), the work is posted to
 * run later on the target view.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.DecorUtils;

class GalleryUtil {
    static void doScreenPaddingMargin(final Activity activity, final View targetView) {
        if (activity.getWindow().getDecorView().getHeight() == 0) {
            //延迟，由于假设在oncreate中假设的页面信息还没被初始化
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    screenPaddingMargin(activity, targetView);
                }
            });
        } else {
            screenPaddingMargin(activity, targetView);
        }
    }

    private static void screenPaddingMargin(Activity activity, View targetView) {
        int height = activity.getWindow().getDecorView().getHeight();
        int screenHeight = DecorUtils.getRealScreenSize(activity).y;
        // Example with a 1920 px screen: a decor of 1920 gets nav padding and status margin; 1920
        // minus the status bar height gets nav padding only; 1920 minus the nav bar height gets
        // status margin only; any other height changes nothing.
        if (height == screenHeight) {//沉浸式
            DecorUtils.paddingForNavBar(targetView);
            DecorUtils.marginForStatusBar(targetView);
        } else if (height == screenHeight - DecorUtils.getStatusBarHeight(targetView.getContext())) {
            DecorUtils.paddingForNavBar(targetView);
        } else if (height == screenHeight - DecorUtils.getNavigationBarSize(targetView.getContext()).y) {
            DecorUtils.marginForStatusBar(targetView);
        }
    }
}
