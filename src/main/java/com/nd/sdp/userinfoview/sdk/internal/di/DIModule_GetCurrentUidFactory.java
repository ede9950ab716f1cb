/*
 * Supplies the current uid by calling DIModule.getCurrentUid on each get, with nothing cached, so
 * a change of user is seen by the next get. The static create method builds the factory, and the
 * module must not be null.
 */
package com.nd.sdp.userinfoview.sdk.internal.di;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DIModule_GetCurrentUidFactory implements Factory<Long> {
    private final DIModule module;

    public DIModule_GetCurrentUidFactory(DIModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Long get() {
        return Preconditions.checkNotNull(
                module.getCurrentUid(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Long> create(DIModule module) {
        return new DIModule_GetCurrentUidFactory(module);
    }
}
