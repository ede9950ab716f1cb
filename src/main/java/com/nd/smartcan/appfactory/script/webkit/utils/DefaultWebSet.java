/*
 * Implements IWebSet by delegating to WebViewUtils.doDefaultWebSetting, so the settings and the
 * returned flag are exactly those of the shared default setup.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.webkit.WebSettings;

import com.nd.sdp.imapp.fix.Hack;

/**
 * WebView 默认设置辅助类
 * 
 * 是一个通用的默认配置
 */
public class DefaultWebSet implements IWebSet {

    public DefaultWebSet() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean doWebSetting(WebSettings webSettings) {
        return WebViewUtils.doDefaultWebSetting(webSettings);
    }

}
