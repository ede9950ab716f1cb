/*
 * A concrete loader bridge that holds the current config for the loaders. It is kept from
 * shrinking by @Keep, and each pushed config replaces the held one.
 */
package com.nd.pluto.apm;

import android.support.annotation.Keep;

import com.nd.apm.PlutoApmConfig;
import com.nd.apm.bridge.ILoaderBridge;

@Keep
public class PlutoApmLoaderBridge extends ILoaderBridge{
    public PlutoApmLoaderBridge(PlutoApmConfig config) {
        super(config);
    }

    @Override
    public void updatePlutoApmConfig(PlutoApmConfig config) {
        this.plutoApmConfig = config;
    }
}
