package com.nd.smartcan.webview.global.x5Imp;

import android.content.Context;

import com.nd.smartcan.webview.global.defaultImp.DefGlobWebView;

/**
 * The web view of the X5 material. The X5 core is not part of this build (see README, stubs/),
 * so the view is the platform web view of {@link DefGlobWebView}.
 */
public class X5GlobWebView extends DefGlobWebView {

    public X5GlobWebView(Context context) {
        super(context);
    }
}
