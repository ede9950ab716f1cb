/*
 * Adds a loadUrl overload that sends extra HTTP request headers with the URL.
 */
package com.nd.smartcan.webview.outerInterface;

import java.util.Map;

@SuppressWarnings("all")
public interface IGlobWebViewExt extends IGlobWebView {

    public void loadUrl(String url,Map<String, String> extraHeaders);
    
}
