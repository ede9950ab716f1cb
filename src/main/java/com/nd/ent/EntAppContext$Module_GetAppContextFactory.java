package com.nd.ent;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The factory of {@link EntAppContext.Module#getAppContext()}, in the form the Dagger 2 compiler
 * generates for the graphs that include the module.
 */
public final class EntAppContext$Module_GetAppContextFactory implements Factory<Context> {

    private final EntAppContext.Module module;

    public EntAppContext$Module_GetAppContextFactory(EntAppContext.Module module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(module.getAppContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(EntAppContext.Module module) {
        return new EntAppContext$Module_GetAppContextFactory(module);
    }
}
