package com.nd.sdp.android.ele.common.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nd.app.factory.dictionary.wenyanwen.R;

/**
 * Shows the popups of the sort and filter views: the option list under a view, and the
 * full-window menu of a popup filter view.
 */
public class WindowUtil {

    /** A list longer than this scrolls inside a list of this many rows. */
    private static final int MAX_VISIBLE_ROWS = 6;

    public static void initListPopupWindow(ListPopupWindow window) {
        window.setModal(true);
    }

    public static void showListPopupWindow(ListPopupWindow window, int count) {
        Context context = window.getAnchorView() != null ? window.getAnchorView().getContext() : null;
        if (context != null && count > MAX_VISIBLE_ROWS) {
            window.setHeight(MAX_VISIBLE_ROWS
                    * context.getResources().getDimensionPixelSize(R.dimen.com_nd_sort_filter_pop_item_height));
        } else {
            window.setHeight(ListPopupWindow.WRAP_CONTENT);
        }
        window.show();
    }

    public static void initPopupWindow(Context context, PopupWindow window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    /** Whether the window of the context shows the status bar (an activity not in full screen). */
    public static boolean hasStatusBar(Context context) {
        if (context instanceof Activity) {
            int flags = ((Activity) context).getWindow().getAttributes().flags;
            return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
        }
        return false;
    }

    /** Shows the full-window popup from the top of the anchor's window. */
    public static void showPopupWindow(PopupWindow window, View anchor) {
        window.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, 0);
    }
}
