package com.nd.sdp.android.module.appfactorywebview;

import android.webkit.WebSettings;

/**
 * WebView的Settings接口.
 */
@Deprecated
public interface IWebSet {

    /**
     * WebViewSetting设置函数
     * @param webViewSetting 设置函数
     * @return true:设置完成后重新尝试加载当前URL,false:设置完成后不重新尝试加载当前URL
     */
    boolean doWebSetting(WebSettings webViewSetting);
}
