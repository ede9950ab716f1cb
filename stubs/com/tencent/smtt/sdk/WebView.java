/*
 * Stand-in for the Tencent X5 (TBS) web engine, which is not served: no X5 core is ever loaded,
 * so the app takes the platform android.webkit path. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    /** Null: there is no X5 core behind this view. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public int getContentWidth() {
        return computeHorizontalScrollRange();
    }
}
