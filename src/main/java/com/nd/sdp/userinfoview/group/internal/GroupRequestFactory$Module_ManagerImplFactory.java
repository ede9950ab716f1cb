/*
 * Dagger factory that supplies the concrete GroupRequestFactory by calling Module.managerImpl().
 * That method returns the lazily created instance, and a null result is rejected.
 */
package com.nd.sdp.userinfoview.group.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupRequestFactory$Module_ManagerImplFactory implements Factory<GroupRequestFactory> {
    private final GroupRequestFactory.Module module;

    public GroupRequestFactory$Module_ManagerImplFactory(GroupRequestFactory.Module module) {  
        assert module != null;
        this.module = module;
    }

    @Override
    public GroupRequestFactory get() {  
        // A null from the module throws here rather than being injected.
        return Preconditions.checkNotNull(module.managerImpl(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GroupRequestFactory> create(GroupRequestFactory.Module module) {  
        return new GroupRequestFactory$Module_ManagerImplFactory(module);
    }
}
