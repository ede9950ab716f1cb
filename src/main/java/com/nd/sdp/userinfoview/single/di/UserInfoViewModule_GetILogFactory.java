/*
 * Adapts UserInfoViewModule.getILog to the Factory interface so the component can wrap it in a
 * scoped provider.
 */
package com.nd.sdp.userinfoview.single.di;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoViewModule_GetILogFactory implements Factory<ILog> {
    private final UserInfoViewModule module;

    public UserInfoViewModule_GetILogFactory(UserInfoViewModule module) {
        assert module != null;
        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ILog get() {
        // Each get() calls getILog again. A null result throws NullPointerException with the
        // message below instead of reaching the caller.
        return Preconditions.checkNotNull(
                module.getILog(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ILog> create(UserInfoViewModule module) {
        return new UserInfoViewModule_GetILogFactory(module);
    }
}
