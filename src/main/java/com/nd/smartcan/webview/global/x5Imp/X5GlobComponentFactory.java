/*
 * Builds X5-engine versions of the shared web components, so code that only knows
 * IGlobComponentFactory gets Tencent X5 objects. Each method wraps a new X5 object in its matching
 * adapter and returns a new wrapper on every call.
 */
package com.nd.smartcan.webview.global.x5Imp;

import android.content.Context;

import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IGlobWebIconDatabase;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.nd.smartcan.webview.outerInterface.IGlobWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;

public class X5GlobComponentFactory implements IGlobComponentFactory {
    @Override
    public IGlobWebResourceResponse createWebResourceResponse(String mimeType, String encoding, InputStream data) {
        // The MIME type, encoding and stream go into an X5 WebResourceResponse, which the wrapper
        // later hands back as a plain Object.
        return new X5GlobWebResourceResponse(new WebResourceResponse(mimeType, encoding, data));
    }

    @Override
    public IGlobWebView createWebView(Context context) {
        return new X5GlobWebView(context);
    }

    @Override
    public IGlobWebIconDatabase createWebIconDatabase() {
        // The wrapper takes the database from WebIconDatabase.getInstance() when it is
        // constructed.
        return new X5GlobWebIconDatabase();
    }
}
