/*
 * Supplies helpers for WebContainerFactory: a config manager backed by the application context, an
 * X5 availability check, and JS bridge injection. Injection first registers module instances from
 * JsBridgeManager, then registered class names.
 */
package com.nd.smartcan.appfactory.script.webkit.impl;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.common.AdapterJsModule;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.WebViewUtil;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;

import java.util.List;
import java.util.Set;

public class WebViewActivityUtils {

    private static final String TAG = WebViewActivityUtils.class.getSimpleName();

    public WebViewActivityUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static IWebConfigManager getWebConfigManager(){

        // Each call creates a new anonymous instance. Its getters read the application context
        // each time instead of caching, and the text values are URL-encoded with Uri.encode.
        IWebConfigManager configManager = new IWebConfigManager() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getPackageName() {
                return Uri.encode(AppFactory.instance().getApplicationContext().getPackageName());
            }

            @Override
            public String getAppName() {
                return Uri.encode(SystemInfoUtil.getAppName(AppFactory.instance().getApplicationContext()));
            }

            @Override
            public String getLanguage() {
                return Uri.encode(ProtocolUtils.getLocalConfig());
            }

            @Override
            public NET_TYPE getNetState() {
                // The type name is matched case-insensitively, so "WIFI" and "wifi" both give
                // WIFI. Any other string gives null, so callers must accept a null network type.
                String netState = SystemInfoUtil.getNetworkTypeName(AppFactory.instance().getApplicationContext());

                if("2g".equalsIgnoreCase(netState)){
                    return NET_TYPE.MOBILE2G;
                }else if("3g".equalsIgnoreCase(netState)){
                    return NET_TYPE.MOBILE3G;
                }else if("4g".equalsIgnoreCase(netState)){
                    return NET_TYPE.MOBILE4G;
                }else if("5g".equalsIgnoreCase(netState)){
                    return NET_TYPE.MOBILE5G;
                }else if("wifi".equalsIgnoreCase(netState)){
                    return NET_TYPE.WIFI;
                }else if("disconnect".equalsIgnoreCase(netState)){
                    return NET_TYPE.NONE;
                }

                return null;
            }
        };

        return configManager;
    }

    public static boolean isX5Available(){
        boolean result = true ;
        // The result is true unless WebViewUtil records a crash while loading X5.
        boolean isCrushWhenLoadingX5 = WebViewUtil.isCrushWhenLoadingX5();
        if(isCrushWhenLoadingX5){
            result = false;
        }

        return result;
    }

    /**
     * Returns null for a null delegate; otherwise injects into it and returns the same delegate.
     */
    public static WebContainerDelegate injectJs(@NonNull WebContainerDelegate delegate){
        if(delegate == null) {
            Logger.i(TAG, "injectJs: delegate is null ");
            return null;
        }

        List<IJsModule> jsbridges = JsBridgeManager.getInstance().getJsBridge();
        if(jsbridges != null){
            for (IJsModule jsModule : jsbridges) {
                if(jsModule != null){
                    // An adapter is unwrapped: the module it wraps is injected under the adapter's
                    // entry name. The continue stops the adapter itself from also being injected
                    // under that name.
                    if(jsModule instanceof AdapterJsModule){
                        AdapterJsModule adapterJsModule = (AdapterJsModule)jsModule;
                        delegate.injectToJs(adapterJsModule.getEntryName(), adapterJsModule.getWantRegisterModule());
                        continue;
                    }

                    delegate.injectToJs(jsModule.getEntryName(), jsModule);
                }
            }
        }

        // Each registered key is injected with its class name as a string rather than an instance.
        // This happens after the module instances above.
        Set<String> classKeys = JsBridgeManager.getInstance().getRegisteredJsClassKeys();
        for (String str : classKeys) {
            String className = JsBridgeManager.getInstance().getRegisteredJsClassName(str);
            delegate.injectToJs(str, className);
        }

        return delegate;
    }

}
