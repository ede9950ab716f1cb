/*
 * Parts a web view is assembled from. The component factory and JS bridge must be non-null, while
 * the config manager and access control may be null.
 */
package com.nd.smartcan.webview.outerInterface;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IWebViewMaterial {

    @NonNull
    IGlobComponentFactory getGlobComponentFactory();
  


    @NonNull
    IGlobBridge getJsBridge();


    /**
     * @return web config manager
     */
    @Nullable
    IWebConfigManager getWebConfigManager();


    /**
     * @return jsb access control
     */
    @Nullable
    IJsAccessControl getAccessControl();


}
