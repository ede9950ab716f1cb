/*
 * Dagger factory for the concrete GroupViewManager binding: every get() delegates to managerImpl()
 * on the given module.
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupViewManager$Module_ManagerImplFactory implements Factory<GroupViewManager> {
	private final GroupViewManager.Module module;

	public GroupViewManager$Module_ManagerImplFactory(GroupViewManager.Module module) {
		assert module != null;
		this.module = module;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public GroupViewManager get() {
		// A null result becomes a NullPointerException here instead of reaching the caller.
		return Preconditions.checkNotNull(module.managerImpl(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<GroupViewManager> create(GroupViewManager.Module module) {
		return new GroupViewManager$Module_ManagerImplFactory(module);
	}
}
