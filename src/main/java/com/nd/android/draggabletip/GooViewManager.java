/*
 * A lazily created single instance that adds views to the WindowManager of a given Context and
 * removes them, printing and swallowing any failure. The drag view and the pop bubble use separate
 * methods. Only the removal of the drag view first checks for null arguments and whether the view
 * is attached.
 */
package com.nd.android.draggabletip;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class GooViewManager {
    private static GooViewManager instance;

    public static GooViewManager getInstance() {
        if(instance == null) {
            instance = new GooViewManager();
        }
        return instance;
    }

    private GooViewManager() {

    }

    public void addGooViewToWindow(Context context, View gooView, ViewGroup.LayoutParams params) {
        try {
            WindowManager mWm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            mWm.addView(gooView, params);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void clearGooViewsFromWindow(Context context, View gooView) {
        if(context == null || gooView == null) {
            Log.w("GooViewManager",
                    "context==null?:" + (context == null) + " view==null?:" + (gooView == null));
            return;
        }
        // A view with no window token is not attached, so a repeated call returns early instead of
        // reaching removeViewImmediate.
        if(gooView.getWindowToken() == null) {
            return;
        }
        try {
            WindowManager mWm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // removeViewImmediate detaches the view synchronously, so the drag view is gone before
            // the caller goes on, for example to show the pop bubble.
            mWm.removeViewImmediate(gooView);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void addBubbleToWindow(Context context, View bubbleView, ViewGroup.LayoutParams params) {
        try {
            WindowManager mWm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            mWm.addView(bubbleView, params);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void clearBubblesFromWindow(Context context, View view) {
        try {
            WindowManager mWm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Unlike clearGooViewsFromWindow, there is no attached check here; any exception from
            // the removal is only printed.
            mWm.removeViewImmediate(view);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
