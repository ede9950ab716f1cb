package com.nd.smartcan.webview.global.defaultImp;

import android.support.annotation.NonNull;

import com.nd.smartcan.webview.DefJsBridge;
import com.nd.smartcan.webview.outerInterface.IGlobBridge;
import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebViewMaterial;

/**
 * Material set for the platform WebView. Access control is always null and the config manager is
 * the one given, if any, so callers must handle null. The factory and bridge getters build a new
 * instance on every call.
 */
public class DefWebViewMaterial implements IWebViewMaterial {

    private final IWebConfigManager mWebConfigManager;

    public DefWebViewMaterial() {
        this(null);
    }

    public DefWebViewMaterial(IWebConfigManager webConfigManager) {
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
        return new DefGlobComponentFactory();
    }

    @NonNull
    @Override
    public IGlobBridge getJsBridge() {
        return new DefJsBridge();
    }
}
