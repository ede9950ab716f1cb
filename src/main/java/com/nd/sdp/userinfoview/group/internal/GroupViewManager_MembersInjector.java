package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupViewManager_MembersInjector implements MembersInjector<GroupViewManager> {
	private final Provider<Context> mContextProvider;

	private final Provider<IViewManagerG> mIViewManagerGProvider;

	private final Provider<ILog> mILogProvider;

	private final Provider<IGroupRequestFactory> mDefaultParamFactoryProvider;

	/**
	 * The asserts run only when assertions are enabled; otherwise a null provider fails later in
	 * injectMembers.
	 */
	public GroupViewManager_MembersInjector(Provider<Context> mContextProvider, Provider<IViewManagerG> mIViewManagerGProvider, Provider<ILog> mILogProvider, Provider<IGroupRequestFactory> mDefaultParamFactoryProvider) {
		assert mContextProvider != null;
		this.mContextProvider = mContextProvider;
		assert mIViewManagerGProvider != null;
		this.mIViewManagerGProvider = mIViewManagerGProvider;
		assert mILogProvider != null;
		this.mILogProvider = mILogProvider;
		assert mDefaultParamFactoryProvider != null;
		this.mDefaultParamFactoryProvider = mDefaultParamFactoryProvider;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static MembersInjector<GroupViewManager> create(Provider<Context> mContextProvider, Provider<IViewManagerG> mIViewManagerGProvider, Provider<ILog> mILogProvider, Provider<IGroupRequestFactory> mDefaultParamFactoryProvider) {
		return new GroupViewManager_MembersInjector(mContextProvider, mIViewManagerGProvider, mILogProvider, mDefaultParamFactoryProvider);
	}

	@Override
	public void injectMembers(GroupViewManager instance) {
		// Rejects null before any field is written, so no instance is left half filled.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Fields are set in this order: context, view manager, log, then request factory; none is
		// null checked.
		instance.mContext = mContextProvider.get();
		instance.mIViewManagerG = mIViewManagerGProvider.get();
		instance.mILog = mILogProvider.get();
		instance.mDefaultParamFactory = mDefaultParamFactoryProvider.get();
	}

	/**
	 * The static injectors set a single field each and skip the null check on the instance.
	 */
	public static void injectMContext(GroupViewManager instance, Provider<Context> mContextProvider) {
		instance.mContext = mContextProvider.get();
	}

	public static void injectMIViewManagerG(GroupViewManager instance, Provider<IViewManagerG> mIViewManagerGProvider) {
		instance.mIViewManagerG = mIViewManagerGProvider.get();
	}

	public static void injectMILog(GroupViewManager instance, Provider<ILog> mILogProvider) {
		instance.mILog = mILogProvider.get();
	}

	public static void injectMDefaultParamFactory(GroupViewManager instance, Provider<IGroupRequestFactory> mDefaultParamFactoryProvider) {
		instance.mDefaultParamFactory = mDefaultParamFactoryProvider.get();
	}
}
