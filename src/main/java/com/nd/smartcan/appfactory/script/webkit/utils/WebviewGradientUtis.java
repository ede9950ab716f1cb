package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The navigation bar that fades in as a web page scrolls: the page lies under the bar, and the
 * bar is opaque once the page has scrolled past the dividing point.
 */
public final class WebviewGradientUtis {

    /** The page parameter of the dividing point: a share (up to 1) of the page's height. */
    public static final String KEY_DIVIDING = "_maf_navigationbar_gradient_dividing";

    private WebviewGradientUtis() {
    }

    /** Lets the content's views start at the top, under the bar. */
    public static void setGradientWebview(ViewGroup content) {
        if (content == null) {
            return;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            ViewGroup.LayoutParams params = content.getChildAt(i).getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.BELOW, 0);
                content.getChildAt(i).setLayoutParams(params);
            }
        }
    }

    /** The scroll (px) at which the bar is opaque: the share of the web view's height. */
    public static int calculateGradientDivideHeight(View webView, float dividingIndex) {
        if (webView == null || dividingIndex <= 0) {
            return -1;
        }
        return (int) (webView.getHeight() * Math.min(dividingIndex, 1f));
    }

    /** The dividing point the page asked for, 1 (the page's height) by default. */
    public static float getGradientDevidingParam(Intent intent) {
        String value = intent == null ? null : intent.getStringExtra(KEY_DIVIDING);
        if (value == null) {
            return 1;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
