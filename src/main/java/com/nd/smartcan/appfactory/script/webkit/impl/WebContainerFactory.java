/*
 * Builds WebContainerDelegate instances through a chain of overloads, where each overload fills in
 * defaults and calls the next. Missing values default as follows: initMap to null, the X5 flag to
 * WebViewConst.isUseX5, the config manager to WebViewActivityUtils.getWebConfigManager(), and the
 * JS provider to null. The six-argument overload chooses X5 or default web view material. The last
 * overload creates the delegate and, if asked, installs a JS provider and injects the registered
 * bridges.
 */
package com.nd.smartcan.appfactory.script.webkit.impl;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.global.defaultImp.DefWebViewMaterial;
import com.nd.smartcan.webview.global.x5Imp.X5WebViewMaterial;
import com.nd.smartcan.webview.outerInterface.IJsSdkProvider;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebViewMaterial;
import com.nd.smartcan.webview.utils.JsSdkManager;

import java.util.Map;

public class WebContainerFactory {

    private static final String TAG = WebContainerFactory.class.getSimpleName();

    public WebContainerFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static WebContainerDelegate generateWebContainerDelegate(@NonNull Activity activity, boolean isInjectJs){
       return generateWebContainerDelegate(activity, null, isInjectJs);
    }

    public static WebContainerDelegate generateWebContainerDelegate(@NonNull Activity activity, Map initMap, boolean isInjectJs){
       return generateWebContainerDelegate(activity, initMap, WebViewConst.isUseX5, isInjectJs);
    }

    public static WebContainerDelegate generateWebContainerDelegate(@NonNull Activity activity, Map initMap, boolean isUseX5, boolean isInjectJs){
        return generateWebContainerDelegate(activity, initMap, null, isUseX5, isInjectJs);
    }

    public static WebContainerDelegate generateWebContainerDelegate(@NonNull Activity activity, Map initMap, IWebConfigManager webConfigManager, boolean isUseX5, boolean isInjectJs) {
       return generateWebContainerDelegate(activity, initMap, webConfigManager, null, isUseX5, isInjectJs);
    }

    /**
     * Takes a ready material, so no X5 choice is made and no JS provider is given.
     */
    public static WebContainerDelegate generateWebContainerDelegate(@NonNull Activity activity, Map initMap, IWebViewMaterial webViewMaterial, boolean isInjectJs) {
        return generateWebContainerDelegate(activity, initMap, webViewMaterial, null, isInjectJs);
    }

    public static WebContainerDelegate generateWebContainerDelegate(@NonNull Activity activity, Map initMap, IWebConfigManager webConfigManager, IJsSdkProvider jsProvider, boolean isUseX5, boolean isInjectJs) {
        if(webConfigManager == null){
            webConfigManager = WebViewActivityUtils.getWebConfigManager();
        }

        IWebViewMaterial webViewMaterial;
        // X5 is used only when requested and WebViewUtil reports no crash while loading it. With
        // isUseX5 true but the crash flag set, DefWebViewMaterial is used.
        if(isUseX5 && WebViewActivityUtils.isX5Available()){
            webViewMaterial = new X5WebViewMaterial(webConfigManager);
        }else {
            webViewMaterial = new DefWebViewMaterial(webConfigManager);
        }

        return generateWebContainerDelegate(activity, initMap, webViewMaterial, jsProvider, isInjectJs);
    }

    /**
     * Returns null only for a null activity.
     */
    public static WebContainerDelegate generateWebContainerDelegate(@NonNull Activity activity, Map initMap, IWebViewMaterial webViewMaterial, IJsSdkProvider jsProvider, boolean isInjectJs) {
        if(activity == null){
            Logger.i(TAG, "getWebContainerDelegate: activity is null ");
            return null;
        }
        // A null material is only logged; the delegate is still built with it.
        if (webViewMaterial == null){
            Logger.i(TAG, "getWebContainerDelegate: material is null ");
        }

        WebContainerDelegate delegate = new WebContainerDelegate(activity, webViewMaterial, initMap);

        if(isInjectJs) {
            if (jsProvider == null) {
                jsProvider = new JsSdkProviderImp();
            }
            // The provider is set on the shared JsSdkManager instance before injectJs runs, so
            // injection sees this provider.
            JsSdkManager.instance().setJsSdkProvider(jsProvider);
            // injectJs returns the same delegate for a non-null argument, so reassigning keeps the
            // reference.
            delegate = WebViewActivityUtils.injectJs(delegate);
        }

        return delegate;
    }
}
