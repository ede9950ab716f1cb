/*
 * Dagger component built from seven modules that hands out the SDK's shared services and fills the
 * injectable fields of SDK classes created elsewhere. Builder.build creates a default instance of
 * any module not supplied, then initialize wires factories into providers and member injectors,
 * wrapping most providers in ScopedProvider so each yields one instance per component. The inject
 * methods delegate to the matching member injector and the accessors read from the providers, so
 * the component must be kept and reused for those instances to be shared.
 */
package com.nd.sdp.userinfoview.sdk.internal.di;

import android.content.Context;
import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.internal.ProcessorManager;
import com.nd.sdp.userinfoview.sdk.internal.ProcessorManager$Module_ProcessorFactory;
import com.nd.sdp.userinfoview.sdk.internal.ProcessorManager_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.UIVSOperator;
import com.nd.sdp.userinfoview.sdk.internal.UIVSOperator$Module_GetIUIVSOperatorFactory;
import com.nd.sdp.userinfoview.sdk.internal.UIVSOperator_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.cache.CacheDao;
import com.nd.sdp.userinfoview.sdk.internal.cache.CacheDao$Module_CacheDaoFactory;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;
import com.nd.sdp.userinfoview.sdk.internal.db.DbDao;
import com.nd.sdp.userinfoview.sdk.internal.db.DbDao$Module_DbDaoFactory;
import com.nd.sdp.userinfoview.sdk.internal.db.DbHandler;
import com.nd.sdp.userinfoview.sdk.internal.db.DbHandler_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.db.DbHelper_Factory;
import com.nd.sdp.userinfoview.sdk.internal.db.IDbDao;
import com.nd.sdp.userinfoview.sdk.internal.interceptor.IInterceptor;
import com.nd.sdp.userinfoview.sdk.internal.interceptor.Interceptor;
import com.nd.sdp.userinfoview.sdk.internal.interceptor.Interceptor$Module_InterceptorFactory;
import com.nd.sdp.userinfoview.sdk.internal.interceptor.Interceptor_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.name.INameCache;
import com.nd.sdp.userinfoview.sdk.internal.name.NameCache;
import com.nd.sdp.userinfoview.sdk.internal.name.NameCache$Module_CacheFactory;
import com.nd.sdp.userinfoview.sdk.internal.name.NameCache_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.provider.CacheProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.CacheProvider_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.provider.DbProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.DbProvider_MembersInjector;
import com.nd.sdp.userinfoview.sdk.internal.provider.NetProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.NetProvider_MembersInjector;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;

public final class DaggerSDKCmp implements SDKCmp {
  /**
   * Each Provider field is assigned once in initialize; the ScopedProvider ones cache their first
   * result for the life of this component.
   */
  private Provider<IUIVSOperator> getIUIVSOperatorProvider;

  private Provider<IProcessorManager> processorProvider;

  /**
   * Not scoped, so each getCurrentUid call asks DIModule afresh rather than reusing an earlier
   * value.
   */
  private Provider<Long> getCurrentUidProvider;

  private Provider<ILog> getILogProvider;

  private MembersInjector<UIVSInstance> uIVSInstanceMembersInjector;

  /**
   * Unscoped like the uid provider; shared by the UIVSOperator and NameCache injectors.
   */
  private Provider<Long> getInvalidDurationProvider;

  private MembersInjector<UIVSOperator> uIVSOperatorMembersInjector;

  private MembersInjector<ProcessorManager> processorManagerMembersInjector;

  /**
   * One cache DAO shared by the cache, db and net provider injectors, so they all read and write
   * the same LRU cache.
   */
  private Provider<ICacheDao> cacheDaoProvider;

  private MembersInjector<CacheProvider> cacheProviderMembersInjector;

  private Provider<IDbDao> dbDaoProvider;

  private MembersInjector<DbProvider> dbProviderMembersInjector;

  private Provider<IInterceptor> interceptorProvider;

  private Provider<INameCache> cacheProvider;

  private Provider<Context> getAppContextProvider;

  private MembersInjector<NetProvider> netProviderMembersInjector;

  /**
   * Unscoped: each DbHandler injection gets a helper newly built from the app context.
   */
  @SuppressWarnings("rawtypes")
  private Provider dbHelperProvider;

  private MembersInjector<DbHandler> dbHandlerMembersInjector;

  @SuppressWarnings("rawtypes")
  private Provider userDataDbHelperProvider;

  /**
   * Injector for the DbHandler class of the database package, distinct from the db package one,
   * with its own helper provider.
   */
  private MembersInjector<com.nd.sdp.userinfoview.sdk.internal.database.DbHandler>
      userDataDbHandlerMembersInjector;

  private MembersInjector<NameCache> nameCacheMembersInjector;

  private MembersInjector<Interceptor> interceptorMembersInjector;

  private DaggerSDKCmp(Builder builder) {
    assert builder != null;
    // Wires everything at construction; ScopedProvider instances still defer creating their object
    // until the first get.
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut with every module at its default.
   */
  public static SDKCmp create() {
    return builder().build();
  }

  /**
   * Order matters: each provider must be assigned before an injector or provider is created with
   * it, e.g. getILogProvider before every injector that logs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.getIUIVSOperatorProvider =
        ScopedProvider.create(UIVSOperator$Module_GetIUIVSOperatorFactory.create(builder.module));

    this.processorProvider =
        ScopedProvider.create(ProcessorManager$Module_ProcessorFactory.create(builder.module2));

    this.getCurrentUidProvider = DIModule_GetCurrentUidFactory.create(builder.dIModule);

    // One ILog per component, shared by all injectors below.
    this.getILogProvider = ScopedProvider.create(DIModule_GetILogFactory.create(builder.dIModule));

    this.uIVSInstanceMembersInjector = UIVSInstance_MembersInjector.create(getILogProvider);

    this.getInvalidDurationProvider = DIModule_GetInvalidDurationFactory.create(builder.dIModule);

    this.uIVSOperatorMembersInjector =
        UIVSOperator_MembersInjector.create(getILogProvider, getInvalidDurationProvider);

    this.processorManagerMembersInjector = ProcessorManager_MembersInjector.create(getILogProvider);

    this.cacheDaoProvider =
        ScopedProvider.create(CacheDao$Module_CacheDaoFactory.create(builder.module3));

    this.cacheProviderMembersInjector =
        CacheProvider_MembersInjector.create(getILogProvider, cacheDaoProvider);

    this.dbDaoProvider = ScopedProvider.create(DbDao$Module_DbDaoFactory.create(builder.module4));

    this.dbProviderMembersInjector =
        DbProvider_MembersInjector.create(getILogProvider, dbDaoProvider, cacheDaoProvider);

    this.interceptorProvider =
        ScopedProvider.create(Interceptor$Module_InterceptorFactory.create(builder.module5));

    this.cacheProvider =
        ScopedProvider.create(NameCache$Module_CacheFactory.create(builder.module6));

    // One app context per component; DIModule is asked only on first use.
    this.getAppContextProvider =
        ScopedProvider.create(DIModule_GetAppContextFactory.create(builder.dIModule));

    // NetProvider receives the same db and cache DAO instances as the other providers, plus
    // interceptor, processor manager, name cache and app context.
    this.netProviderMembersInjector =
        NetProvider_MembersInjector.create(
            getILogProvider,
            dbDaoProvider,
            cacheDaoProvider,
            interceptorProvider,
            processorProvider,
            cacheProvider,
            getAppContextProvider);

    // The noOp members injector means DbHelper gets no injected fields; its context comes through
    // the factory.
    this.dbHelperProvider =
        DbHelper_Factory.create(((MembersInjector) MembersInjectors.noOp()), getAppContextProvider);

    this.dbHandlerMembersInjector =
        DbHandler_MembersInjector.create(getILogProvider, dbHelperProvider);

    // Same wiring for the database package's DbHelper, a separate class with the same simple name.
    this.userDataDbHelperProvider =
        com.nd.sdp.userinfoview.sdk.internal.database.DbHelper_Factory.create(
            ((MembersInjector) MembersInjectors.noOp()), getAppContextProvider);

    this.userDataDbHandlerMembersInjector =
        com.nd.sdp.userinfoview.sdk.internal.database.DbHandler_MembersInjector.create(
            getILogProvider, userDataDbHelperProvider);

    this.nameCacheMembersInjector =
        NameCache_MembersInjector.create(
            getILogProvider, getAppContextProvider, getInvalidDurationProvider);

    this.interceptorMembersInjector =
        Interceptor_MembersInjector.create(getAppContextProvider, getILogProvider);
  }

  @Override
  public IUIVSOperator operator() {
    // Same operator object on every call, as the provider is scoped.
    return getIUIVSOperatorProvider.get();
  }

  @Override
  public IProcessorManager processor() {
    return processorProvider.get();
  }

  @Override
  public long getCurrentUid() {
    // Unboxes the provider's Long.
    return getCurrentUidProvider.get();
  }

  @Override
  public ILog getILog() {
    return getILogProvider.get();
  }

  /**
   * The inject methods fill the injectable fields of objects the caller created; call them before
   * using those objects.
   */
  @Override
  public void inject(UIVSInstance uivsInstance) {
    uIVSInstanceMembersInjector.injectMembers(uivsInstance);
  }

  @Override
  public void inject(UIVSOperator uivsOperator) {
    uIVSOperatorMembersInjector.injectMembers(uivsOperator);
  }

  @Override
  public void inject(ProcessorManager processorManager) {
    processorManagerMembersInjector.injectMembers(processorManager);
  }

  @Override
  public void inject(CacheProvider cacheProvider) {
    cacheProviderMembersInjector.injectMembers(cacheProvider);
  }

  @Override
  public void inject(DbProvider dbProvider) {
    dbProviderMembersInjector.injectMembers(dbProvider);
  }

  @Override
  public void inject(NetProvider netProvider) {
    netProviderMembersInjector.injectMembers(netProvider);
  }

  @Override
  public void inject(DbHandler dbHandler) {
    dbHandlerMembersInjector.injectMembers(dbHandler);
  }

  @Override
  public void inject(com.nd.sdp.userinfoview.sdk.internal.database.DbHandler dbHandler) {
    // Overloaded beside the db package DbHandler, so the argument's static type picks the
    // injector.
    userDataDbHandlerMembersInjector.injectMembers(dbHandler);
  }

  @Override
  public void inject(NameCache nameCache) {
    nameCacheMembersInjector.injectMembers(nameCache);
  }

  @Override
  public void inject(Interceptor interceptor) {
    interceptorMembersInjector.injectMembers(interceptor);
  }

  /**
   * Collects optional module instances; any left unset gets a default in build.
   */
  public static final class Builder {
    private UIVSOperator.Module module;

    private ProcessorManager.Module module2;

    private DIModule dIModule;

    private CacheDao.Module module3;

    private DbDao.Module module4;

    private Interceptor.Module module5;

    private NameCache.Module module6;

    private Builder() {}

    public SDKCmp build() {
      // Defaults are created only for modules not passed in, so a module given to the builder
      // takes precedence.
      if (module == null) {
        this.module = new UIVSOperator.Module();
      }
      if (module2 == null) {
        this.module2 = new ProcessorManager.Module();
      }
      if (dIModule == null) {
        this.dIModule = new DIModule();
      }
      if (module3 == null) {
        this.module3 = new CacheDao.Module();
      }
      if (module4 == null) {
        this.module4 = new DbDao.Module();
      }
      if (module5 == null) {
        this.module5 = new Interceptor.Module();
      }
      if (module6 == null) {
        this.module6 = new NameCache.Module();
      }
      return new DaggerSDKCmp(this);
    }

    public Builder dIModule(DIModule dIModule) {
      // checkNotNull rejects null here, so a null module fails at once rather than being replaced
      // by a default.
      this.dIModule = Preconditions.checkNotNull(dIModule);
      return this;
    }

    /**
     * Overloads are chosen by module type; the module fields are numbered by declaration, not by
     * the order of these methods.
     */
    public Builder module(UIVSOperator.Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder module(ProcessorManager.Module module) {
      this.module2 = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder module(CacheDao.Module module) {
      this.module3 = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder module(DbDao.Module module) {
      this.module4 = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Sets module6, not module5: NameCache uses module6 and Interceptor uses module5.
     */
    public Builder module(NameCache.Module module) {
      this.module6 = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder module(Interceptor.Module module) {
      // Interceptor's module goes to module5.
      this.module5 = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
