/*
 * Builds and holds the object graph behind UserInfoViewCmp: the Builder gathers one instance of
 * each of six module classes, the private constructor passes them to initialize, and initialize
 * wraps each module's factory in a provider and feeds those providers into per-class members
 * injectors. Most providers are scoped, so the first get() creates the object and later calls,
 * from accessors and injectors alike, reuse it for the life of this component. The accessors read
 * from these providers, and each inject method fills the fields of an object the caller already
 * constructed.
 */
package com.nd.sdp.userinfoview.single.di;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.ent.glide.DentryImageGlideModule;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.for_group.ViewManagerG;
import com.nd.sdp.userinfoview.single.for_group.ViewManagerG$Module_VFactory;
import com.nd.sdp.userinfoview.single.for_group.ViewManagerG_MembersInjector;
import com.nd.sdp.userinfoview.single.internal.buffer.Buffer;
import com.nd.sdp.userinfoview.single.internal.buffer.Buffer$Module_BufferFactory;
import com.nd.sdp.userinfoview.single.internal.buffer.Buffer_MembersInjector;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;
import com.nd.sdp.userinfoview.single.internal.buffer.IUserInfoBuffer;
import com.nd.sdp.userinfoview.single.internal.buffer.UserInfoBuffer;
import com.nd.sdp.userinfoview.single.internal.buffer.UserInfoBuffer$Module_BufferFactory;
import com.nd.sdp.userinfoview.single.internal.buffer.UserInfoBuffer_MembersInjector;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewManagerInternal;
import com.nd.sdp.userinfoview.single.internal.view.ViewImpl;
import com.nd.sdp.userinfoview.single.internal.view.ViewImpl_MembersInjector;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager$Module_ManagerFactory;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager$Module_ManagerInternalFactory;
import com.nd.sdp.userinfoview.single.internal.view.ViewManager_MembersInjector;
import com.nd.sdp.userinfoview.single.internal.view.types.Factory;
import com.nd.sdp.userinfoview.single.internal.view.types.Factory$Module_FactoryFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.ParticleName;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerUserInfoViewCmp implements UserInfoViewCmp {
    private Provider<Context> getAppContextProvider;

    private Provider<IUserInfoViewManager> managerProvider;

    private Provider<IViewManagerG> vProvider;

    private Provider<ILog> getILogProvider;

    private Provider<IBuffer> bufferProvider;

    private Provider<IUIVSOperator> operatorProvider;

    private Provider<Long> getInvalidDurationProvider;

    private MembersInjector<ViewManager> viewManagerMembersInjector;

    private Provider<IFactory> factoryProvider;

    private MembersInjector<ViewImpl> viewImplMembersInjector;

    private MembersInjector<ViewManagerG> viewManagerGMembersInjector;

    private Provider<IUserInfoViewManagerInternal> managerInternalProvider;

    private MembersInjector<Buffer> bufferMembersInjector;

    private Provider<IUserInfoBuffer> userInfoBufferProvider;

    private MembersInjector<UserInfoBuffer> userInfoBufferMembersInjector;

    /**
     * Reached only through Builder.build, which has replaced every unset module with a default, so
     * initialize never sees a null module.
     */
    private DaggerUserInfoViewCmp(Builder builder) {
        assert builder != null;
        initialize(builder);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Same as builder().build() with nothing supplied, so all six modules are the defaults created
     * in build.
     */
    public static UserInfoViewCmp create() {

        return builder().build();
    }

    /**
     * Providers must be assigned before the injectors that take them, because each create call
     * receives the field's current value. Moving, say, the managerInternalProvider assignment
     * below bufferMembersInjector would hand null to that injector.
     */
    private void initialize(final Builder builder) {

        // ScopedProvider caches the first value it obtains, so this component creates the context,
        // managers, log, buffers, factory and operator once each.
        this.getAppContextProvider =
                ScopedProvider.create(UserInfoViewModule_GetAppContextFactory.create(builder.userInfoViewModule));

        // managerProvider and managerInternalProvider both come from the same ViewManager.Module,
        // but they are separate scoped providers, and each caches its own result.
        this.managerProvider =
                ScopedProvider.create(ViewManager$Module_ManagerFactory.create(builder.module));

        this.vProvider =
                ScopedProvider.create(ViewManagerG$Module_VFactory.create(builder.module2));

        this.getILogProvider =
                ScopedProvider.create(UserInfoViewModule_GetILogFactory.create(builder.userInfoViewModule));

        this.bufferProvider =
                ScopedProvider.create(Buffer$Module_BufferFactory.create(builder.module3));

        this.operatorProvider =
                ScopedProvider.create(UserInfoViewModule_OperatorFactory.create(builder.userInfoViewModule));

        // This is the only provider left unscoped, so each get() asks the module again and picks
        // up a changed cache expiration.
        this.getInvalidDurationProvider =
                UserInfoViewModule_GetInvalidDurationFactory.create(builder.userInfoViewModule);

        // ViewManager gets the shared log, buffer, context and operator instances, while the
        // duration is read fresh at each injection.
        this.viewManagerMembersInjector =
                ViewManager_MembersInjector.create(
                        getILogProvider,
                        bufferProvider,
                        getAppContextProvider,
                        operatorProvider,
                        getInvalidDurationProvider);

        this.factoryProvider =
                ScopedProvider.create(Factory$Module_FactoryFactory.create(builder.module4));

        // The factory is scoped, so every injected ViewImpl shares one IFactory.
        this.viewImplMembersInjector =
                ViewImpl_MembersInjector.create(factoryProvider);

        this.viewManagerGMembersInjector =
                ViewManagerG_MembersInjector.create(
                        getILogProvider,
                        bufferProvider,
                        operatorProvider,
                        getInvalidDurationProvider);

        this.managerInternalProvider =
                ScopedProvider.create(ViewManager$Module_ManagerInternalFactory.create(builder.module));

        // vProvider is the same provider that managerForGroup reads, so an injected Buffer and
        // callers of managerForGroup get the same IViewManagerG.
        this.bufferMembersInjector =
                Buffer_MembersInjector.create(
                        getILogProvider,
                        operatorProvider,
                        managerInternalProvider,
                        vProvider);

        this.userInfoBufferProvider =
                ScopedProvider.create(UserInfoBuffer$Module_BufferFactory.create(builder.module5));

        // UserInfoBuffer receives the scoped IUserInfoBuffer and IBuffer along with the operator,
        // both managers and the unscoped duration.
        this.userInfoBufferMembersInjector =
                UserInfoBuffer_MembersInjector.create(
                        operatorProvider,
                        managerInternalProvider,
                        vProvider,
                        getInvalidDurationProvider,
                        userInfoBufferProvider,
                        bufferProvider);
    }

    /**
     * Each accessor returns its scoped provider's cached instance and creates it on the first
     * call.
     */
    @Override
    public Context getAppContext() {
        return getAppContextProvider.get();
    }

    @Override
    public IUserInfoViewManager manager() {
        return managerProvider.get();
    }

    @Override
    public IViewManagerG managerForGroup() {
        return vProvider.get();
    }

    @Override
    public ILog iLog() {
        return getILogProvider.get();
    }

    @Override
    public void inject(ViewManager viewManager) {
        viewManagerMembersInjector.injectMembers(viewManager);
    }

    @Override
    public void inject(ViewImpl view) {
        viewImplMembersInjector.injectMembers(view);
    }

    /**
     * The no-op injector leaves the ParticleName untouched. The same applies to the Glide module
     * below.
     */
    @Override
    public void inject(ParticleName particleName) {
        MembersInjectors.noOp().injectMembers(particleName);
    }

    @Override
    public void inject(ViewManagerG viewManagerForGroup) {
        viewManagerGMembersInjector.injectMembers(viewManagerForGroup);
    }

    @Override
    public void inject(Buffer buffer) {
        bufferMembersInjector.injectMembers(buffer);
    }

    @Override
    public void inject(UserInfoBuffer userInfoBuffer) {
        userInfoBufferMembersInjector.injectMembers(userInfoBuffer);
    }

    @Override
    public void inject(DentryImageGlideModule dentryImageGlideModule) {
        MembersInjectors.noOp().injectMembers(dentryImageGlideModule);
    }

    /**
     * Holds optional module instances. Any left unset is created with its no-argument constructor
     * in build.
     */
    public static final class Builder {
        private UserInfoViewModule userInfoViewModule;

        private ViewManager.Module module;

        private ViewManagerG.Module module2;

        private Buffer.Module module3;

        private Factory.Module module4;

        private UserInfoBuffer.Module module5;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Example: module(new Buffer.Module()) followed by build() keeps that module in module3
         * and fills the other five fields with defaults. Each build() returns a new component with
         * its own cached instances, but the modules are shared with any component built earlier
         * from this Builder.
         */
        public UserInfoViewCmp build() {
            if (userInfoViewModule == null) {
                this.userInfoViewModule = new UserInfoViewModule();
            }
            if (module == null) {
                this.module = new ViewManager.Module();
            }
            if (module2 == null) {
                this.module2 = new ViewManagerG.Module();
            }
            if (module3 == null) {
                this.module3 = new Buffer.Module();
            }
            if (module4 == null) {
                this.module4 = new Factory.Module();
            }
            if (module5 == null) {
                this.module5 = new UserInfoBuffer.Module();
            }
            return new DaggerUserInfoViewCmp(this);
        }

        public Builder userInfoViewModule(UserInfoViewModule userInfoViewModule) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null module is
            // rejected here rather than replaced by a default in build.
            this.userInfoViewModule = Preconditions.checkNotNull(userInfoViewModule);
            return this;
        }

        /**
         * The overloads are chosen by parameter type, and each writes a different field:
         * Buffer.Module goes to module3, ViewManager.Module to module, Factory.Module to module4
         * and ViewManagerG.Module to module2.
         */
        public Builder module(Buffer.Module module) {
            this.module3 = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder module(ViewManager.Module module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder module(Factory.Module module) {
            this.module4 = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder module(ViewManagerG.Module module) {
            this.module2 = Preconditions.checkNotNull(module);
            return this;
        }
    }
}
