/*
 * Adapts UserInfoGroupModule.getILog to a Dagger Factory and rejects a null result with
 * NullPointerException. The component wraps this factory in a ScopedProvider, so get runs only
 * once.
 */
package com.nd.sdp.userinfoview.group.di;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Module对外暴露依赖的具体实现类
 * 类型见{@link UserInfoGroupCmp}
 */
public final class UserInfoGroupModule_GetILogFactory implements Factory<ILog> {
    private final UserInfoGroupModule module;

    public UserInfoGroupModule_GetILogFactory(UserInfoGroupModule module) {
        assert module != null;
        this.module = module;
        if(false) {System.out.println(Hack.class);}
    }

    @SuppressWarnings("unchecked")
    @Override
    public ILog get() {
        // Calls the module every time get runs; the wrapping provider handles caching.
        return Preconditions.checkNotNull(
                module.getILog(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ILog> create(UserInfoGroupModule module) {
        return new UserInfoGroupModule_GetILogFactory(module);
    }
}
