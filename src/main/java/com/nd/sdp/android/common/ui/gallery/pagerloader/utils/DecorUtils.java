package com.nd.sdp.android.common.ui.gallery.pagerloader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/** Sizes of the screen and of the system bars, and insets that keep a view clear of them. */
public final class DecorUtils {

    private DecorUtils() {
    }

    /** The whole display, system bars included. */
    public static Point getRealScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    /** The navigation bar's size: its height as y (the bar is at the bottom). */
    public static Point getNavigationBarSize(Context context) {
        return new Point(0, dimen(context, "navigation_bar_height"));
    }

    public static void paddingForNavBar(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                view.getPaddingBottom() + getNavigationBarSize(view.getContext()).y);
    }

    public static void marginForStatusBar(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(view.getContext());
            view.setLayoutParams(params);
        }
    }

    private static int dimen(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
