/*
 * Dagger factory that supplies IGroupRequestFactory by calling Module.manager(). A null result is
 * rejected, and since manager() delegates to managerImpl(), it returns the shared singleton.
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.sdp.userinfoview.group.IGroupRequestFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupRequestFactory$Module_ManagerFactory implements Factory<IGroupRequestFactory> {
    private final GroupRequestFactory.Module module;

    public GroupRequestFactory$Module_ManagerFactory(GroupRequestFactory.Module module) {  
        assert module != null;
        this.module = module;
    }

    @Override
    public IGroupRequestFactory get() {  
        // checkNotNull throws with this message if the module method returns null.
        return Preconditions.checkNotNull(module.manager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IGroupRequestFactory> create(GroupRequestFactory.Module module) {  
        return new GroupRequestFactory$Module_ManagerFactory(module);
    }
}
