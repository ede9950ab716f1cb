/*
 * Dagger members injector that fills the two manager fields of DataSourceUpdateObserver from their
 * providers. injectMembers calls get() on each provider at every injection, so whether instances
 * are shared depends on how the providers are scoped. The asserts only run when assertions are
 * enabled.
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataSourceUpdateObserver_MembersInjector implements MembersInjector<DataSourceUpdateObserver> {
    private final Provider<IViewManagerG> mViewManagerGProvider;
    private final Provider<IUserInfoViewManager> mViewManagerProvider;

    public DataSourceUpdateObserver_MembersInjector(Provider<IViewManagerG> mViewManagerGProvider, Provider<IUserInfoViewManager> mViewManagerProvider) {  
        assert mViewManagerGProvider != null;
        this.mViewManagerGProvider = mViewManagerGProvider;
        assert mViewManagerProvider != null;
        this.mViewManagerProvider = mViewManagerProvider;
    }

    public static MembersInjector<DataSourceUpdateObserver> create(Provider<IViewManagerG> mViewManagerGProvider, Provider<IUserInfoViewManager> mViewManagerProvider) {  
        return new DataSourceUpdateObserver_MembersInjector(mViewManagerGProvider, mViewManagerProvider);
    }

    @Override
    public void injectMembers(DataSourceUpdateObserver instance) {  
        // Injecting into null fails fast with a message instead of failing later on the field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mViewManagerG = mViewManagerGProvider.get();
        instance.mViewManager = mViewManagerProvider.get();
    }

    /**
     * These single-field helpers skip the null check that injectMembers does.
     */
    public static void injectMViewManagerG(DataSourceUpdateObserver instance, Provider<IViewManagerG> mViewManagerGProvider) {  
        instance.mViewManagerG = mViewManagerGProvider.get();
    }

    public static void injectMViewManager(DataSourceUpdateObserver instance, Provider<IUserInfoViewManager> mViewManagerProvider) {  
        instance.mViewManager = mViewManagerProvider.get();
    }
}
