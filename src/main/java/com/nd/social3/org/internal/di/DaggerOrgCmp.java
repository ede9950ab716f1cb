/*
 * Implements the OrgCmp component by wiring each accessor to a Provider built from one of four
 * modules. A Builder collects the modules, fills in a default instance for any that were not set,
 * and passes itself to the private constructor, which calls initialize once to create every
 * provider. The app context, log and sync delegate providers are wrapped in ScopedProvider, so
 * each returns the same instance on every call. The other providers are used unwrapped, so each
 * get goes back to its factory, and for OrgModule-backed values such as the current uid or fixed
 * time the module method runs again.
 */
package com.nd.social3.org.internal.di;

import android.content.Context;

import com.nd.ent.EntAppContext;
import com.nd.ent.EntAppContext$Module_GetAppContextFactory;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.internal.ORGAdapter;
import com.nd.social3.org.internal.ORGAdapter$Module_GetIOrgManagerFactory;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.orgsync.Sync;
import com.nd.social3.org.internal.orgsync.SyncDelegate;
import com.nd.social3.org.internal.orgsync.SyncDelegate$Module_GetSyncDelegateFactory;

import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerOrgCmp implements OrgCmp {
  private Provider<Context> getAppContextProvider;
  private Provider<ILog> getILogProvider;
  private Provider<IOrgManager> getIOrgManagerProvider;
  private Provider<HttpDao> getHttpDaoProvider;
  /**
   * Holds a boxed Long; the long accessors below unbox it, and the factory's checkNotNull guard
   * keeps a null from reaching the unboxing.
   */
  private Provider<Long> currentUidProvider;
  private Provider<Long> getUCOrgIdProvider;
  private Provider<Boolean> isAppMigratedProvider;
  private Provider<Boolean> isVOrgProvider;
  private Provider<Long> getFixedTimeProvider;
  private Provider<Long> currentNodeIdProvider;
  private Provider<Sync> getSyncDelegateProvider;

  /**
   * Only reachable through Builder.build, which has already replaced any null module with a
   * default, so initialize can read every module field without a null check.
   */
  private DaggerOrgCmp(Builder builder) {
    assert builder != null;
    initialize(builder);
if(Boolean.FALSE){System.out.println(Hack.class);}  }

  public static Builder builder() {
    return new Builder();
  }

  public static OrgCmp create() {
    return builder().build();
  }

  /**
   * Each factory takes only its own module, so the assignments below do not depend on one another
   * and their order does not matter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.getAppContextProvider =
        ScopedProvider.create(EntAppContext$Module_GetAppContextFactory
            .create(builder.module));
    // The same OrgModule instance backs all eight OrgModule providers, so any state a caller put
    // into a custom OrgModule is seen by all of them.
    this.getILogProvider =
        ScopedProvider.create(OrgModule_GetILogFactory.create(builder.orgModule));
    // Not wrapped in ScopedProvider, so whether repeated calls share an org manager depends on the
    // adapter module's factory.
    this.getIOrgManagerProvider =
        ORGAdapter$Module_GetIOrgManagerFactory.create(builder.adapterModule);
    this.getHttpDaoProvider =
        OrgModule_GetHttpDaoFactory.create(builder.orgModule);
    this.currentUidProvider =
        OrgModule_CurrentUidFactory.create(builder.orgModule);
    this.getUCOrgIdProvider =
        OrgModule_GetUCOrgIdFactory.create(builder.orgModule);
    this.isAppMigratedProvider =
        OrgModule_IsAppMigratedFactory.create(builder.orgModule);
    this.isVOrgProvider =
        OrgModule_IsVOrgFactory.create(builder.orgModule);
    this.getFixedTimeProvider =
        OrgModule_GetFixedTimeFactory.create(builder.orgModule);
    this.currentNodeIdProvider =
        OrgModule_CurrentNodeIdFactory.create(builder.orgModule);
    this.getSyncDelegateProvider =
        ScopedProvider.create(SyncDelegate$Module_GetSyncDelegateFactory
            .create(builder.syncDelegateModule));
  }

  @Override
  public Context appContext() {
    return getAppContextProvider.get();
  }

  @Override
  public ILog getILog() {
    return getILogProvider.get();
  }

  @Override
  public IOrgManager getIOrgManager() {
    return getIOrgManagerProvider.get();
  }

  @Override
  public HttpDao getHttpDao() {
    return getHttpDaoProvider.get();
  }

  @Override
  public long getCurrentUid() {
    // Unboxes the provider's value on every call; with the migrated flag true the uid comes from
    // BizUidManager, otherwise from UCManager.
    return currentUidProvider.get();
  }

  @Override
  public long getUCOrgId() {
    return getUCOrgIdProvider.get();
  }

  @Override
  public boolean isAppMigrated() {
    return isAppMigratedProvider.get();
  }

  @Override
  public boolean isVOrg() {
    return isVOrgProvider.get();
  }

  @Override
  public long getFixedTime() {
    // Unscoped, so the value is recomputed from the clock on every call instead of being fixed
    // when the component is built.
    return getFixedTimeProvider.get();
  }

  @Override
  public long getCurrentNodeId() {
    return currentNodeIdProvider.get();
  }

  @Override
  public Sync getSyncDelegate() {
    return getSyncDelegateProvider.get();
  }

  public static final class Builder {
    private EntAppContext.Module module;
    private OrgModule orgModule;
    private ORGAdapter.Module adapterModule;
    private SyncDelegate.Module syncDelegateModule;

    private Builder() {
if(Boolean.FALSE){System.out.println(Hack.class);}    }

    /**
     * Defaults only fill modules the setters left null, so a module passed in earlier is kept;
     * calling build twice gives two components that share these module objects.
     */
    public OrgCmp build() {
      if (module == null) {
        this.module = new EntAppContext.Module();
      }
      if (orgModule == null) {
        this.orgModule = new OrgModule();
      }
      if (adapterModule == null) {
        this.adapterModule = new ORGAdapter.Module();
      }
      if (syncDelegateModule == null) {
        this.syncDelegateModule = new SyncDelegate.Module();
      }
      return new DaggerOrgCmp(this);
    }

    /**
     * checkNotNull rejects null here, so passing null cannot be used to fall back to the default
     * module in build.
     */
    public Builder orgModule(OrgModule orgModule) {
      this.orgModule = Preconditions.checkNotNull(orgModule);
      return this;
    }

    /**
     * The three module overloads differ only by parameter type; this one sets the app-context
     * module.
     */
    public Builder module(EntAppContext.Module module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder module(ORGAdapter.Module module) {
      this.adapterModule = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder module(SyncDelegate.Module module) {
      this.syncDelegateModule = Preconditions.checkNotNull(module);
      return this;
    }
  }
}
