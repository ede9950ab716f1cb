/*
 * Service-loader provider that lists the INetworkMonitorPlugin implementations, so a loader can
 * find the OkHttp, Monet and REST monitors without naming them directly.
 */
package com.nd.sdp.networkmonitor.base;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.monet.MonetNetworkMonitorPlugin;
import com.nd.sdp.networkmonitor.okhttp.ApmOkHttpNetworkMonitorPlugin;
import com.nd.sdp.networkmonitor.rest.RestNetworkMonitorPlugin;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_INetworkMonitorPlugin implements IServiceProvider<INetworkMonitorPlugin> {
    public Provider_INetworkMonitorPlugin() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a fixed-size list of the three classes; a new plugin needs its class added here.
     */
    public Collection<Class<? extends INetworkMonitorPlugin>> provide() {
        return Arrays.asList(ApmOkHttpNetworkMonitorPlugin.class, MonetNetworkMonitorPlugin.class, RestNetworkMonitorPlugin.class);
    }
}
