/*
 * Adapts UserInfoGroupModule.managerForGroup to a Dagger Factory. The result is the IViewManagerG
 * from the single-view component, which the group injectors share.
 */
package com.nd.sdp.userinfoview.group.di;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Module对外暴露依赖的具体实现类
 * 类型见{@link UserInfoGroupCmp}
 */
public final class UserInfoGroupModule_ManagerForGroupFactory implements Factory<IViewManagerG> {
    private final UserInfoGroupModule module;

    public UserInfoGroupModule_ManagerForGroupFactory(UserInfoGroupModule module) {
        assert module != null;
        this.module = module;
        if(false) {System.out.println(Hack.class);}
    }

    @SuppressWarnings("unchecked")
    @Override
    public IViewManagerG get() {
        // A null from the single-view component throws NullPointerException here, on the first
        // injection of GroupViewManager or DataSourceUpdateObserver.
        return Preconditions.checkNotNull(
                module.managerForGroup(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IViewManagerG> create(UserInfoGroupModule module) {
        return new UserInfoGroupModule_ManagerForGroupFactory(module);
    }
}
