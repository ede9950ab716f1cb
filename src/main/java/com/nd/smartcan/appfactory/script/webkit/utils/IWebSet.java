package com.nd.smartcan.appfactory.script.webkit.utils;

import android.webkit.WebSettings;

/**
 * WebView overload WebSet
 * 
 * <p>
 * <strong>
 * 用于支持WebView 外部WebSettings设置
 * </strong>
 * </p>
 */
public interface IWebSet {
    /**
     * Implementations apply custom WebSettings; the meaning of the return value is left to the
     * caller.
     */
    boolean doWebSetting(WebSettings webSettings);

}
