/*
 * Stand-in for the Tencent X5 (TBS) web engine, which is not served: no X5 core is ever loaded,
 * so the app takes the platform android.webkit path. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

/** Settings of a view, handed on to the platform settings. */
public class WebSettings {

    private final android.webkit.WebSettings s;

    public WebSettings(android.webkit.WebSettings settings) {
        s = settings;
    }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setUseWideViewPort(boolean use) { s.setUseWideViewPort(use); }
    public void setLoadWithOverviewMode(boolean overview) { s.setLoadWithOverviewMode(overview); }
    public void setSupportZoom(boolean support) { s.setSupportZoom(support); }
    public void setBuiltInZoomControls(boolean enabled) { s.setBuiltInZoomControls(enabled); }
    public void setDisplayZoomControls(boolean enabled) { s.setDisplayZoomControls(enabled); }
    public void setJavaScriptEnabled(boolean flag) { s.setJavaScriptEnabled(flag); }
    public void setDatabaseEnabled(boolean flag) { s.setDatabaseEnabled(flag); }
    public void setAllowFileAccess(boolean allow) { s.setAllowFileAccess(allow); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) { s.setJavaScriptCanOpenWindowsAutomatically(flag); }
    public void setDomStorageEnabled(boolean flag) { s.setDomStorageEnabled(flag); }
    public void setAllowFileAccessFromFileURLs(boolean allow) { s.setAllowFileAccessFromFileURLs(allow); }
    public void setAllowUniversalAccessFromFileURLs(boolean allow) { s.setAllowUniversalAccessFromFileURLs(allow); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
    public void setDefaultTextEncodingName(String enc) { s.setDefaultTextEncodingName(enc); }
    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setSavePassword(boolean save) { }
    public void setDatabasePath(String path) { }
    public void setAppCachePath(String path) { }
    public void setAppCacheEnabled(boolean flag) { }
}
