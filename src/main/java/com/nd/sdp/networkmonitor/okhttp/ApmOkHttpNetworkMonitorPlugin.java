/*
 * Registered as an INetworkMonitorPlugin service, it stores the context and loader bridge in
 * static fields that ApmOkHttp3Interceptor reads. unregister does nothing, so both stay set after
 * it is called.
 */
package com.nd.sdp.networkmonitor.okhttp;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.base.INetworkMonitorPlugin;

@Keep
@Service(INetworkMonitorPlugin.class)
public class ApmOkHttpNetworkMonitorPlugin implements INetworkMonitorPlugin {

    private static Context context;
    private static ILoaderBridge bridge;

    public ApmOkHttpNetworkMonitorPlugin() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void register(Context context, ILoaderBridge bridge) {
        ApmOkHttpNetworkMonitorPlugin.context = context;
        ApmOkHttpNetworkMonitorPlugin.bridge=bridge;
    }

    @Override
    public void unregister(Context context) {
    }


    /**
     * 获取配置
     */
    @Nullable
    public static PlutoApmConfig getConfig() {
        // Returns null and logs until register has supplied a bridge, which makes the interceptor
        // skip recording.
        PlutoApmConfig config = null;
        if (bridge != null) {
            config = bridge.getPlutoApmConfig();
        } else {
            MafLog.log("OkHttpNetworkMonitorPlugin get bridge is null");
        }
        return config;
    }
}
