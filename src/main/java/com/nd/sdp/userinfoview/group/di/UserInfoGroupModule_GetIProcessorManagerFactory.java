/*
 * Adapts UserInfoGroupModule.getIProcessorManager to a Dagger Factory, so the SDK component is
 * asked only when this component first needs a processor manager.
 */
package com.nd.sdp.userinfoview.group.di;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Module对外暴露依赖的具体实现类
 * 类型见{@link UserInfoGroupCmp}
 */
public final class UserInfoGroupModule_GetIProcessorManagerFactory implements Factory<IProcessorManager> {
    private final UserInfoGroupModule module;

    public UserInfoGroupModule_GetIProcessorManagerFactory(UserInfoGroupModule module) {
        assert module != null;
        this.module = module;
        if(false) {System.out.println(Hack.class);}
    }

    @SuppressWarnings("unchecked")
    @Override
    public IProcessorManager get() {
        // If the SDK component returns null, checkNotNull throws NullPointerException with this
        // message instead of passing null on to callers of processor().
        return Preconditions.checkNotNull(
                module.getIProcessorManager(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IProcessorManager> create(UserInfoGroupModule module) {
        return new UserInfoGroupModule_GetIProcessorManagerFactory(module);
    }
}
