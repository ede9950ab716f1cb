/*
 * Lists for the service loader the four IQCLoader implementations this module supplies, in order:
 * load-cost, network, block and crash loaders.
 */
package com.nd.apm;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.anrmonitor.BlockLoader;
import com.nd.sdp.crashmonitor.CrashLoader;
import com.nd.sdp.loadercostmonitor.LoadCostLoader;
import com.nd.sdp.networkmonitor.NetworkLoader;

import java.util.Arrays;
import java.util.Collection;

/**
 * proguard
 * 防混淆管理
 */
@Keep
public final class Provider_IQCLoader implements IServiceProvider<IQCLoader> {
    @Override
    public Collection<Class<? extends IQCLoader>> provide() {

        return Arrays.asList(
                LoadCostLoader.class,
                NetworkLoader.class,
                BlockLoader.class,
                CrashLoader.class);
    }
}
