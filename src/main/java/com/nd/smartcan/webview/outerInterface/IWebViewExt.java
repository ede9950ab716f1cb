/*
 * Adds a loadUrl overload that sends extra HTTP request headers to the deprecated IWebView.
 */
package com.nd.smartcan.webview.outerInterface;

import java.util.Map;

public interface IWebViewExt extends IWebView {

    public void loadUrl(String url, Map<String, String> extraHeaders);

}
