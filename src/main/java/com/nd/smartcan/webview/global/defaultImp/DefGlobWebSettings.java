/*
 * Forwards each settings call to one wrapped WebSettings instance, which belongs to the WebView it
 * came from, so changes apply to that view. Most setters pass values through unchanged. Three of
 * them check the running API level first and do nothing on older devices. getUserAgentString
 * returns the platform value as is.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.os.Build;
import android.webkit.WebSettings;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.webview.outerInterface.IGlobWebSettings;

public class DefGlobWebSettings implements IGlobWebSettings {

    WebSettings mSettings;

    public DefGlobWebSettings(WebSettings webSettings) {
        mSettings = webSettings;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setCacheMode(int mode) {
        // The mode is a WebSettings cache constant such as LOAD_DEFAULT and is passed on without
        // any range check.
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
        // These two file URL setters exist only from API 16 (JELLY_BEAN); on older devices the
        // call is skipped silently and the platform default stays in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSettings.setAllowFileAccessFromFileURLs(flag);
        }
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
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

    /**
     * 是否支持https协议中显示http异源图片
     * @param mode
     */
	@Override
	public void setMixedContentMode(int mode){
        // Mixed content control exists only from API 21 (LOLLIPOP); below that the request is
        // dropped, e.g. MIXED_CONTENT_ALWAYS_ALLOW on API 19 changes nothing.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            mSettings.setMixedContentMode(mode);
        }
    }

    @Override
    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
        // This replaces the whole agent string, so to extend it combine it with
        // getUserAgentString, e.g. setUserAgentString(getUserAgentString() + " X").
        mSettings.setUserAgentString(ua);
    }

    @Override
    public void setSavePassword(boolean save) {
        mSettings.setSavePassword(save);
    }

}
