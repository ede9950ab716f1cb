/*
 * Supplies the cache expiration in seconds, which DIModule.getInvalidDuration reads from
 * UIVSInstance, fresh on each get. The static create method builds the factory from a non-null
 * module; the assert checks this only when assertions are enabled.
 */
package com.nd.sdp.userinfoview.sdk.internal.di;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DIModule_GetInvalidDurationFactory implements Factory<Long> {
    private final DIModule module;

    public DIModule_GetInvalidDurationFactory(DIModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Long get() {
        return Preconditions.checkNotNull(
                module.getInvalidDuration(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Long> create(DIModule module) {
        return new DIModule_GetInvalidDurationFactory(module);
    }
}
