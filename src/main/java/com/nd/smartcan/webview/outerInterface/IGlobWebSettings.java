/*
 * Engine-neutral settings returned by IGlobWebView.getSettings, so callers configure the engine
 * without its own settings class; each @TargetApi marks the lowest Android API level of that
 * setting for lint.
 */
package com.nd.smartcan.webview.outerInterface;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;

/**
 * 公共 WebSettings 实现 WebView 设置配置功能的工厂。
 * 根据这个类，实现让WebView设置更加变得更加透明和可控。
 */
public interface IGlobWebSettings {

    /**
     * The suppression silences lint's warning about turning JavaScript on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean flag);

    public void setBuiltInZoomControls(boolean enabled);

    /**
     * Only takes effect while built-in zoom is enabled; it decides whether the on-screen zoom
     * buttons are drawn.
     */
    public void setDisplayZoomControls(boolean enabled);

    /**
     * The app cache needs this path as well as the enable flag below before it can work.
     */
    public void setAppCachePath(String appCachePath);

    public void setAppCacheEnabled(boolean flag);

    //Sets whether the WebView should enable support for the "viewport" HTML meta tag or
    // should use a wide viewport.
    public void setUseWideViewPort(boolean use);
    
    @TargetApi(3)
    public void setLoadWithOverviewMode(boolean overview);

    @TargetApi(3)
    public void setSupportZoom(boolean support);

    /**
     * Takes the WebSettings cache constants, for example LOAD_DEFAULT or LOAD_NO_CACHE.
     */
    @TargetApi(3)
    public void setCacheMode(int mode);

    @TargetApi(5)
    @SuppressLint("SetJavaScriptEnabled")
    public void setDatabaseEnabled(boolean flag);

	// Enables or disables file access within WebView.
    public void setAllowFileAccess(boolean allow);
    
    @TargetApi(5)
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag);
    
    @TargetApi(7)
    public void setDatabasePath(String databasePath);

    @TargetApi(7)
    public void setDomStorageEnabled(boolean flag);
    
    /**
     * This and the next setter apply only to pages loaded from file URLs; universal access widens
     * the reach from file URLs to any origin.
     */
    @TargetApi(9)
    public void setAllowFileAccessFromFileURLs(boolean allow);

    @TargetApi(9)
    public void setAllowUniversalAccessFromFileURLs(boolean allow);
    
    /**
     * Takes the WebSettings MIXED_CONTENT_* constants, which govern HTTP content inside HTTPS
     * pages.
     */
    @TargetApi(11)
    public void setMixedContentMode(int mode);

    public void setDefaultTextEncodingName(String enc);

    public void setUserAgentString(String ua);

    /**
     * Read the current string first if the default user agent should be extended rather than
     * replaced.
     */
    public String getUserAgentString();

    public void setSavePassword(boolean save);
}
