/*
 * Supplies the IFragmentLifeCycle implementation classes through IServiceProvider, and @Keep
 * protects it from shrinking.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IFragmentLifeCycle implements IServiceProvider<IFragmentLifeCycle> {
    public Provider_IFragmentLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IFragmentLifeCycle>> provide() {
        // FragmentDividerApplyLifeCycle is the only fragment handler listed.
        return Arrays.asList(FragmentDividerApplyLifeCycle.class);
    }
}
