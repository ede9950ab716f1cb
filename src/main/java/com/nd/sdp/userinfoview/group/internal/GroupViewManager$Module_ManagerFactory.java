/*
 * Dagger factory for the IGroupViewManager binding: every get() call asks the given
 * GroupViewManager.Module for manager().
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupViewManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupViewManager$Module_ManagerFactory implements Factory<IGroupViewManager> {
	private final GroupViewManager.Module module;

	public GroupViewManager$Module_ManagerFactory(GroupViewManager.Module module) {
		assert module != null;
		this.module = module;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public IGroupViewManager get() {
		// A null from the module method is not returned; checkNotNull turns it into a
		// NullPointerException with this message.
		return Preconditions.checkNotNull(module.manager(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<IGroupViewManager> create(GroupViewManager.Module module) {
		return new GroupViewManager$Module_ManagerFactory(module);
	}
}
