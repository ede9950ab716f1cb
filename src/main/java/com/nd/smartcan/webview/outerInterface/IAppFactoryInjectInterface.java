package com.nd.smartcan.webview.outerInterface;

import android.view.View;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * Hook through which a WebView host is injected. goPage and goPageForResult differ only in that
 * the second returns nothing, so any result must come back by another path.
 */
public interface IAppFactoryInjectInterface {
    /**
     * 获取WebView实例
     * @return WebView实例
     */
    View getWebViewInstance();

    /**
     * 调用回调函数，表明注入成功
     */
    void onInjectSuccess();

    /**
     * 窗口独立
     * @param iNativeContext
     * @param jsonObject
     * @return
     */
    String goPage(INativeContext iNativeContext, JSONObject jsonObject);

    /**
     * 窗口独立
     * @param iNativeContext
     * @param jsonObject
     */
    void goPageForResult(INativeContext iNativeContext, JSONObject jsonObject);
}
