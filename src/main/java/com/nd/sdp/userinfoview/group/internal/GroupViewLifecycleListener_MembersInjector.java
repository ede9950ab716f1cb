/*
 * Fills the two injected fields of a GroupViewLifecycleListener, a factory and a logger, from
 * Dagger providers. The constructor keeps the providers. injectMembers pulls a value from each
 * provider on every call. The static inject helpers each set one field from a provider passed in.
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupViewLifecycleListener_MembersInjector implements MembersInjector<GroupViewLifecycleListener> {
	private final Provider<IFactory> mIFactoryProvider;

	private final Provider<ILog> mILogProvider;

	/**
	 * Both providers are expected to be non-null, but the asserts only check this when assertions
	 * are enabled; otherwise a null is stored and only fails inside injectMembers.
	 */
	public GroupViewLifecycleListener_MembersInjector(Provider<IFactory> mIFactoryProvider, Provider<ILog> mILogProvider) {
		assert mIFactoryProvider != null;
		this.mIFactoryProvider = mIFactoryProvider;
		assert mILogProvider != null;
		this.mILogProvider = mILogProvider;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static MembersInjector<GroupViewLifecycleListener> create(Provider<IFactory> mIFactoryProvider, Provider<ILog> mILogProvider) {
		return new GroupViewLifecycleListener_MembersInjector(mIFactoryProvider, mILogProvider);
	}

	@Override
	public void injectMembers(GroupViewLifecycleListener instance) {
		// A null target is rejected before any provider is asked for a value, so no provider's
		// get() runs for it.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mIFactory = mIFactoryProvider.get();
		instance.mILog = mILogProvider.get();
	}

	public static void injectMIFactory(GroupViewLifecycleListener instance, Provider<IFactory> mIFactoryProvider) {
		instance.mIFactory = mIFactoryProvider.get();
	}

	public static void injectMILog(GroupViewLifecycleListener instance, Provider<ILog> mILogProvider) {
		instance.mILog = mILogProvider.get();
	}
}
