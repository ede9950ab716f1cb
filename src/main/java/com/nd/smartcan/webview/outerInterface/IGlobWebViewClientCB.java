/*
 * Engine-neutral page-load callbacks covering start, history updates, finish and errors, plus two
 * hooks that can redirect or replace a request.
 */
package com.nd.smartcan.webview.outerInterface;

import android.graphics.Bitmap;

public interface IGlobWebViewClientCB {

    public void onPageStarted(IGlobWebView view, String url, Bitmap favicon);

    public void doUpdateVisitedHistory(IGlobWebView view, String url, boolean isReload);

    public void onPageFinished(IGlobWebView view, String url) ;

    /**
     * Return true when the handler takes over the URL, false to let the view load it.
     */
    public boolean shouldOverrideUrlLoading(IGlobWebView view, String url) ;

    public void onReceivedError(IGlobWebView webView, int errorCode, String description, String failingUrl);

    /**
     * The handler settles the outcome by calling proceed or cancel on it.
     */
    public void onReceivedSslError(IGlobWebView view, ISslErrorHandler handler, ISslError error);

    /**
     * A returned response, such as one built by createWebResourceResponse, supplies the content
     * for url.
     */
    public IGlobWebResourceResponse shouldInterceptRequest(IGlobWebView view, String url);
}
