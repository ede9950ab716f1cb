package com.nd.smartcan.webview.webinterface;

/**
 * Told when the content of the web view scrolls.
 */
public interface IWebviewScrollListener {

    void onScrollChanged(int l, int t, int oldl, int oldt);
}
