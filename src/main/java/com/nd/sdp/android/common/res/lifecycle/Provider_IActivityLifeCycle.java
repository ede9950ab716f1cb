/*
 * Lists the IActivityLifeCycle implementation classes for IServiceProvider lookup; @Keep stops
 * code shrinking from removing this class.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_IActivityLifeCycle implements IServiceProvider<IActivityLifeCycle> {
    public Provider_IActivityLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends IActivityLifeCycle>> provide() {
        // Returns classes rather than instances, as a fixed-size list in the order written.
        return Arrays.asList(RememberInitLifeCycle.class,StatusBarApplyLifeCycle.class,SkinUtilsLifeCycle.class,SkinLifeCycle.class,ThemeApplyLifeCycle.class,SetThemeLifeCycle.class,DividerApplyLifeCycle.class);
    }
}
