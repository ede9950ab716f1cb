/*
 * Supplies the logger by delegating each get to DIModule.getILog. Preconditions.checkNotNull
 * throws with the given message if the module returns null. The factory caches nothing itself, so
 * each get calls the module again.
 */
package com.nd.sdp.userinfoview.sdk.internal.di;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Used to get log
 */

public final class DIModule_GetILogFactory implements Factory<ILog> {
    private final DIModule module;

    public DIModule_GetILogFactory(DIModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ILog get() {
        return Preconditions.checkNotNull(
                module.getILog(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ILog> create(DIModule module) {
        return new DIModule_GetILogFactory(module);
    }
}
