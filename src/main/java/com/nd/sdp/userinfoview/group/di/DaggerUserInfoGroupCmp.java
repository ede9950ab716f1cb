/*
 * Wires the group feature's object graph. The Builder fills in any module that was not supplied.
 * initialize wraps each module's provider method in a ScopedProvider, so each binding is created
 * on the first get and reused after that. It then builds member injectors that hold those same
 * providers. The getters hand out the cached instances, and the inject methods fill the fields of
 * objects created elsewhere from the same providers, so every injected object shares one log,
 * context and set of managers per component.
 */
package com.nd.sdp.userinfoview.group.di;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.internal.DataSourceUpdateObserver;
import com.nd.sdp.userinfoview.group.internal.DataSourceUpdateObserver_MembersInjector;
import com.nd.sdp.userinfoview.group.internal.GroupRequestFactory;
import com.nd.sdp.userinfoview.group.internal.GroupRequestFactory$Module_ManagerFactory;
import com.nd.sdp.userinfoview.group.internal.GroupViewLifecycleListener;
import com.nd.sdp.userinfoview.group.internal.GroupViewLifecycleListener_MembersInjector;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager$Module_ManagerFactory;
import com.nd.sdp.userinfoview.group.internal.GroupViewManager_MembersInjector;
import com.nd.sdp.userinfoview.group.internal.UserInfoGroupView;
import com.nd.sdp.userinfoview.group.internal.UserInfoGroupView_MembersInjector;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager$Module_ManagerFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.Factory;
import com.nd.sdp.userinfoview.single.internal.view.types.Factory$Module_FactoryFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerUserInfoGroupCmp implements UserInfoGroupCmp {
    /**
     * Each Provider field caches one binding for the component's lifetime. The MembersInjector
     * fields keep references to these providers, so the providers must be assigned before the
     * injectors that use them.
     */
    private Provider<IGroupViewManager> groupViewManagerProvider;
    private Provider<IProcessorManager> getIProcessorManagerProvider;
    private Provider<IGroupRequestFactory> groupRequestFactoryProvider;
    private Provider<ILog> getILogProvider;
    private MembersInjector<GroupViewManager> groupViewManagerMembersInjector;
    private MembersInjector<UserInfoGroupView> userInfoGroupViewMembersInjector;
    private Provider<Context> getAppContextProvider;
    private Provider<IViewManagerG> managerForGroupProvider;
    private MembersInjector<DataSourceUpdateObserver> dataSourceUpdateObserverMembersInjector;
    private Provider<IUserInfoViewManager> viewManagerProvider;
    private Provider<IFactory> factoryProvider;
    private MembersInjector<GroupViewLifecycleListener> groupViewLifecycleListenerMembersInjector;

    private DaggerUserInfoGroupCmp(Builder builder) {
        // This is checked only when assertions are enabled. Otherwise a null builder fails with
        // NullPointerException inside initialize.
        assert builder != null;
        initialize(builder);
        if(false) {System.out.println(Hack.class);}
    }

    /**
     * Returns a fresh Builder. Any module left unset is replaced with a default instance when
     * build is called.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut for builder().build() with all default modules. Each call makes a separate
     * component with its own set of singletons.
     */
    public static UserInfoGroupCmp create() {
        return builder().build();
    }

    /**
     * Providers are created before the injectors that read them. Each injector's create call
     * captures the provider references at that moment, so moving an injector above its providers
     * would hand it null. No module method runs here; each runs on the first get of its provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // ScopedProvider calls the wrapped factory once and returns that result on every later
        // get, which is how @Singleton holds within this one component.
        this.groupViewManagerProvider = ScopedProvider.create(GroupViewManager$Module_ManagerFactory.create(builder.groupViewManagerModule));

        this.getIProcessorManagerProvider = ScopedProvider.create(UserInfoGroupModule_GetIProcessorManagerFactory.create(builder.userInfoGroupModule));

        this.groupRequestFactoryProvider = ScopedProvider.create(GroupRequestFactory$Module_ManagerFactory.create(builder.groupRequestFactoryModule));

        this.getILogProvider = ScopedProvider.create(UserInfoGroupModule_GetILogFactory.create(builder.userInfoGroupModule));

        // Provides the AppContext-qualified Context binding; only the GroupViewManager injector
        // uses it.
        this.getAppContextProvider = ScopedProvider.create(UserInfoGroupModule_GetAppContextFactory.create(builder.userInfoGroupModule));

        // The GroupViewManager and DataSourceUpdateObserver injectors share this provider, so both
        // receive the same IViewManagerG instance.
        this.managerForGroupProvider = ScopedProvider.create(UserInfoGroupModule_ManagerForGroupFactory.create(builder.userInfoGroupModule));

        // The injector stores providers, not values, so each inject call reads the cached
        // singletons and triggers their creation on first use.
        this.groupViewManagerMembersInjector = GroupViewManager_MembersInjector.create(getAppContextProvider, managerForGroupProvider, getILogProvider, groupRequestFactoryProvider);

        this.userInfoGroupViewMembersInjector = UserInfoGroupView_MembersInjector.create(getILogProvider);

        // No getter exposes this binding; only the DataSourceUpdateObserver injector uses it.
        this.viewManagerProvider = ScopedProvider.create(ViewManager$Module_ManagerFactory.create(builder.viewManagerModule));

        this.dataSourceUpdateObserverMembersInjector = DataSourceUpdateObserver_MembersInjector.create(managerForGroupProvider, viewManagerProvider);

        // No getter exposes this binding; only the GroupViewLifecycleListener injector uses it.
        this.factoryProvider = ScopedProvider.create(Factory$Module_FactoryFactory.create(builder.factoryModule));

        this.groupViewLifecycleListenerMembersInjector = GroupViewLifecycleListener_MembersInjector.create(factoryProvider, getILogProvider);
    }

    /**
     * Returns the same instance on every call. The first call runs the GroupViewManager module's
     * provider method.
     */
    @Override
    public IGroupViewManager manager() {
        return groupViewManagerProvider.get();
    }

    /**
     * The first call reaches UserInfoGroupModule.getIProcessorManager, which asks the SDK
     * component. Later calls return the cached result.
     */
    @Override
    public IProcessorManager processor() {
        return getIProcessorManagerProvider.get();
    }

    /**
     * Returns the same instance that is injected into GroupViewManager, since both read
     * groupRequestFactoryProvider.
     */
    @Override
    public IGroupRequestFactory getDefaultParamsFactory() {
        return groupRequestFactoryProvider.get();
    }

    /**
     * Returns the same ILog that the view, manager and listener injectors supply.
     */
    @Override
    public ILog getILog() {
        return getILogProvider.get();
    }

    /**
     * Fills the context, group view manager, log and request factory members of an existing
     * object. Those members stay unset until this runs.
     */
    @Override
    public void inject(GroupViewManager groupViewManager) {
        groupViewManagerMembersInjector.injectMembers(groupViewManager);
    }

    @Override
    public void inject(UserInfoGroupView userInfoGroupView) {
        userInfoGroupViewMembersInjector.injectMembers(userInfoGroupView);
    }

    /**
     * Uses Dagger's no-op injector, so the object is left unchanged.
     */
    @Override
    public void inject(GroupViewManager.MyRequest myRequest) {
        MembersInjectors.<GroupViewManager.MyRequest>noOp().injectMembers(myRequest);
    }

    /**
     * Supplies both the group-facing manager and the single-view manager to the observer.
     */
    @Override
    public void inject(DataSourceUpdateObserver dataSourceUpdateObserver) {
        dataSourceUpdateObserverMembersInjector.injectMembers(dataSourceUpdateObserver);
    }

    /**
     * Supplies the view type factory and the log to the listener.
     */
    @Override
    public void inject(GroupViewLifecycleListener groupViewLifecycleListener) {
        groupViewLifecycleListenerMembersInjector.injectMembers(groupViewLifecycleListener);
    }

    /**
     * Each setter rejects null through Preconditions.checkNotNull, which throws
     * NullPointerException. Setters may be called in any order, and a later call replaces the
     * module set earlier.
     */
    public static final class Builder {
        private UserInfoGroupModule userInfoGroupModule;
        private GroupViewManager.Module groupViewManagerModule;
        private GroupRequestFactory.Module groupRequestFactoryModule;
        private ViewManager.Module viewManagerModule;
        private Factory.Module factoryModule;

        private Builder() {
            if(false) {System.out.println(Hack.class);}
        }

        /**
         * Creates defaults only for modules that are still null, so a module passed through a
         * setter is kept. Calling build twice returns two components that share the same module
         * objects but keep separate caches.
         */
        public UserInfoGroupCmp build() {
            if (groupViewManagerModule == null) {
                this.groupViewManagerModule = new GroupViewManager.Module();
            }
            if (userInfoGroupModule == null) {
                this.userInfoGroupModule = new UserInfoGroupModule();
            }
            if (groupRequestFactoryModule == null) {
                this.groupRequestFactoryModule = new GroupRequestFactory.Module();
            }
            if (viewManagerModule == null) {
                this.viewManagerModule = new ViewManager.Module();
            }
            if (factoryModule == null) {
                this.factoryModule = new Factory.Module();
            }
            return new DaggerUserInfoGroupCmp(this);
        }

        public Builder userInfoGroupModule(UserInfoGroupModule userInfoGroupModule) {
            this.userInfoGroupModule = Preconditions.checkNotNull(userInfoGroupModule);
            return this;
        }

        /**
         * module is overloaded by parameter type. Passing a bare null would need a cast to choose
         * an overload, and checkNotNull then rejects it.
         */
        public Builder module(GroupViewManager.Module module) {
            this.groupViewManagerModule = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder module(ViewManager.Module module) {
            this.viewManagerModule = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder module(Factory.Module module) {
            this.factoryModule = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder module(GroupRequestFactory.Module module) {
            this.groupRequestFactoryModule = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
