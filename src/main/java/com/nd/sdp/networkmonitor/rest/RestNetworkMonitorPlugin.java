/*
 * A service-loader plugin that hooks REST monitoring into the app. register creates one
 * RestDaoInterceptor and adds it to SecurityDelegate as an application interceptor. Calling
 * register again after a successful registration, or with a null bridge, has no effect.
 */
package com.nd.sdp.networkmonitor.rest;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.apm.bridge.ILoaderBridge;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.base.INetworkMonitorPlugin;
import com.nd.smartcan.core.security.SecurityDelegate;

@Keep
@Service(INetworkMonitorPlugin .class)
public class RestNetworkMonitorPlugin implements INetworkMonitorPlugin {

    /**
     * Non-null once registered, which prevents a second interceptor from being added.
     */
    RestDaoInterceptor restDaoInterceptor = null;

    public RestNetworkMonitorPlugin() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void register(Context context, ILoaderBridge loaderBridge) {
        if (restDaoInterceptor == null && loaderBridge != null) {
            restDaoInterceptor = new RestDaoInterceptor(context, loaderBridge);
            SecurityDelegate.getInstance().registerApplicationInterceptor(restDaoInterceptor);
        }
    }

    @Override
    public void unregister(Context context) {
        if (restDaoInterceptor != null) {
        }
    }
}
