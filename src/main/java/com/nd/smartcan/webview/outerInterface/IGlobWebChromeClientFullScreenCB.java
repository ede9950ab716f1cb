/*
 * Adds the callback pair used when page content enters and leaves a custom full-screen view.
 */
package com.nd.smartcan.webview.outerInterface;

import android.view.View;
import android.webkit.WebChromeClient;

public interface IGlobWebChromeClientFullScreenCB extends IGlobWebChromeClientCB {
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    public void onHideCustomView() ;
}
