package com.nd.smartcan.webview.global.x5Imp;

import android.support.annotation.NonNull;

import com.nd.smartcan.webview.DefJsBridge;
import com.nd.smartcan.webview.outerInterface.IGlobBridge;
import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebViewMaterial;

/**
 * Material set for the X5 engine. Access control is always null and the config manager is the one
 * given, if any, so callers must handle null. The factory and bridge are built anew on each call.
 */
public class X5WebViewMaterial implements IWebViewMaterial {

    private final IWebConfigManager mWebConfigManager;

    public X5WebViewMaterial() {
        this(null);
    }

    public X5WebViewMaterial(IWebConfigManager webConfigManager) {
        mWebConfigManager = webConfigManager;
    }
    @Override
    public IJsAccessControl getAccessControl() {
        return null;
    }

    @Override
    public IWebConfigManager getWebConfigManager() {
        return mWebConfigManager;
    }

    @NonNull
    @Override
    public IGlobComponentFactory getGlobComponentFactory() {
        return new X5GlobComponentFactory();
    }

    @NonNull
    @Override
    public IGlobBridge getJsBridge() {
        return new DefJsBridge();
    }
}
