/*
 * Contract for plugins that attach and detach network failure monitoring; @Keep preserves these
 * names through code shrinking.
 */
package com.nd.sdp.networkmonitor.base;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.apm.bridge.ILoaderBridge;

@Keep
public interface INetworkMonitorPlugin {
    @Keep
    void register(Context context, ILoaderBridge bridge);
    @Keep
    void unregister(Context context);
}
