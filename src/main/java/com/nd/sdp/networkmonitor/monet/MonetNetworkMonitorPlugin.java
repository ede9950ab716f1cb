/*
 * Plugin that connects MonetInterceptor to the Monet loader: register adds the collector to Monet
 * and unregister removes it.
 */
package com.nd.sdp.networkmonitor.monet;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.apm.bridge.ILoaderBridge;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.base.INetworkMonitorPlugin;
import com.velsavan.android.monet.wrapper.Monet;

@Keep
@Service(INetworkMonitorPlugin.class)
public class MonetNetworkMonitorPlugin implements INetworkMonitorPlugin {
    MonetInterceptor loadResultCollector;

    public MonetNetworkMonitorPlugin() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void register(Context context, ILoaderBridge bridge) {
        // The collector is created once and kept after unregister, so later register calls reuse
        // the context and bridge passed the first time.
        if (loadResultCollector == null) {
            loadResultCollector = new MonetInterceptor(context,bridge);
        }
        Monet monet = Monet.get(context);
        // Each register call passes this same instance to Monet.
        monet.registerLoadCollector(loadResultCollector);
    }

    @Override
    public void unregister(Context context) {
        if (loadResultCollector != null) {
            Monet.get(context).removeLoadCollector(loadResultCollector);
        }
    }
}
