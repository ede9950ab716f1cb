/*
 * Factory that hands out the web view, icon database and resource-response objects, so the engine
 * behind the IGlob interfaces can be swapped.
 */
package com.nd.smartcan.webview.outerInterface;

import android.content.Context;

import java.io.InputStream;

/**
 * 公共组建工厂 提供规范 app 后续框架的替换
 */
public interface IGlobComponentFactory {

    IGlobWebIconDatabase createWebIconDatabase();

    IGlobWebView createWebView(Context context);

    IGlobWebResourceResponse createWebResourceResponse(String mimetype, String encoding, InputStream data);
}
