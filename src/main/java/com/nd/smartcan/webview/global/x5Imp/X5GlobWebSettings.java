/*
 * Forwards IGlobWebSettings calls to an X5 WebSettings object, so engine-neutral code can set
 * cache, zoom, JavaScript, file access, storage and user agent on an X5 view. Each method passes
 * its value through unchanged. Three of them first check the Android API level and do nothing on
 * older devices.
 */
package com.nd.smartcan.webview.global.x5Imp;

import android.os.Build;

import com.nd.smartcan.webview.outerInterface.IGlobWebSettings;
import com.tencent.smtt.sdk.WebSettings;

public class X5GlobWebSettings implements IGlobWebSettings {
    /**
     * This is the X5 settings object given at construction. Every method dereferences it, so a
     * null here throws on the first call.
     */
    WebSettings mSettings;

    public X5GlobWebSettings(WebSettings webSettings) {
        this.mSettings = webSettings;
    }

    @Override
    public void setCacheMode(int mode) {
        // The mode is passed as-is, so it must be one of the X5 WebSettings cache constants.
        mSettings.setCacheMode(mode);
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        mSettings.setUseWideViewPort(use);
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        mSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public void setSupportZoom(boolean support) {
        mSettings.setSupportZoom(support);
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        mSettings.setBuiltInZoomControls(enabled);
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        mSettings.setDisplayZoomControls(enabled);
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        mSettings.setJavaScriptEnabled(flag);
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        mSettings.setAllowFileAccess(allow);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        // Below API 16 (Jelly Bean) the flag is ignored and the X5 setting is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSettings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        // The same API 16 gate applies, so on older devices universal access from file URLs is not
        // touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSettings.setAllowUniversalAccessFromFileURLs(flag);
        }
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        mSettings.setAppCachePath(appCachePath);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        mSettings.setAppCacheEnabled(flag);
    }

    @Override
    public void setDatabasePath(String databasePath) {
        mSettings.setDatabasePath(databasePath);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        mSettings.setDatabaseEnabled(flag);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        mSettings.setDomStorageEnabled(flag);
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        mSettings.setDefaultTextEncodingName(encoding);
    }

    @Override
    public void setMixedContentMode(int mode) {
        // This is gated on API 21 (Lollipop), and on older devices the mode is never applied, so
        // the call has no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(mode);
        }
    }

    @Override
    public String getUserAgentString() {
        // Returns the X5 engine's current user agent, which callers can extend and write back
        // through setUserAgentString.
        return mSettings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
        mSettings.setUserAgentString(ua);
    }

    @Override
    public void setSavePassword(boolean save) {
        mSettings.setSavePassword(save);
    }

}
