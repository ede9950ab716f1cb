/*
 * Declares four WebView operations. Each takes the calling INativeContext and a JSON params object
 * and returns nothing.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.js.INativeContext;

import org.json.JSONObject;

/**
 * WebView 的 JS 接口
 */
public interface IWebViewJsInterface {
    void setNavigationBarAppearance(INativeContext context, JSONObject params);
    void loadUrl(INativeContext context, JSONObject params);
    void isJsTakeKeyBack(INativeContext context, JSONObject params);
    void trigerNativeKeyBack(INativeContext context, JSONObject params);
}
