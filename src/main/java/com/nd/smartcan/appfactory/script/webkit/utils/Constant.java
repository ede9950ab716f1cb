/*
 * Holds string keys for web-view settings: WebViewActivityUtils uses KEY_MAIN_COMPONENT to fetch
 * the main component from AppFactory and reads KEY_ALLOW_MULTI_WEB as a boolean property on it.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 常量
 */

public final class Constant {
    /**
     * 主组件Key
     */
    public static final String KEY_MAIN_COMPONENT = "com.nd.smartcan.appfactory.demo.main_component";
    /**
     * webView 是否使用fragment方式
     */
    public static final String KEY_USE_FRAGMENT_WEBVIEW = "is_use_fragment_webview";
    /**
     * 是否允许打开多个H5
     */
    public static final String KEY_ALLOW_MULTI_WEB = "allow_multi_web";

    public Constant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
