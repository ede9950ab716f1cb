/*
 * Callback for when the web view starts a download, carrying the request and response details.
 */
package com.nd.smartcan.webview.outerInterface;

public  interface IGlobDownloadListenerCB {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
