/*
 * Injects a NetProvider's seven fields from supplied providers. The constructor and the static
 * create both store the providers. injectMembers fills every field in one pass, while each static
 * inject method fills a single field on an existing instance. All dependencies except the DB DAO
 * are fetched at injection. The DB DAO is wrapped so that it is created on first use.
 */
package com.nd.sdp.userinfoview.sdk.internal.provider;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;
import com.nd.sdp.userinfoview.sdk.internal.db.IDbDao;
import com.nd.sdp.userinfoview.sdk.internal.interceptor.IInterceptor;
import com.nd.sdp.userinfoview.sdk.internal.name.INameCache;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

/**
 * Holds providers only; nothing is fetched until an inject method runs.
 */
public final class NetProvider_MembersInjector implements MembersInjector<NetProvider> {
  private final Provider<ILog> mILogProvider;
  private final Provider<IDbDao> mIDbDaoProvider;
  private final Provider<ICacheDao> mICacheDaoProvider;
  private final Provider<IInterceptor> mIInterceptorProvider;
  private final Provider<IProcessorManager> mIProcessorManagerProvider;
  private final Provider<INameCache> mINameCacheProvider;
  private final Provider<Context> mAppContextProvider;

  public NetProvider_MembersInjector(
      Provider<ILog> mILogProvider,
      Provider<IDbDao> mIDbDaoProvider,
      Provider<ICacheDao> mICacheDaoProvider,
      Provider<IInterceptor> mIInterceptorProvider,
      Provider<IProcessorManager> mIProcessorManagerProvider,
      Provider<INameCache> mINameCacheProvider,
      Provider<Context> mAppContextProvider) {  
    // These null checks take effect only with assertions enabled. Without them, a null provider is
    // kept and fails at its first get().
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mIDbDaoProvider != null;
    this.mIDbDaoProvider = mIDbDaoProvider;
    assert mICacheDaoProvider != null;
    this.mICacheDaoProvider = mICacheDaoProvider;
    assert mIInterceptorProvider != null;
    this.mIInterceptorProvider = mIInterceptorProvider;
    assert mIProcessorManagerProvider != null;
    this.mIProcessorManagerProvider = mIProcessorManagerProvider;
    assert mINameCacheProvider != null;
    this.mINameCacheProvider = mINameCacheProvider;
    assert mAppContextProvider != null;
    this.mAppContextProvider = mAppContextProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Passes the seven providers straight to the constructor, in the same order.
   */
  public static MembersInjector<NetProvider> create(
      Provider<ILog> mILogProvider,
      Provider<IDbDao> mIDbDaoProvider,
      Provider<ICacheDao> mICacheDaoProvider,
      Provider<IInterceptor> mIInterceptorProvider,
      Provider<IProcessorManager> mIProcessorManagerProvider,
      Provider<INameCache> mINameCacheProvider,
      Provider<Context> mAppContextProvider) {  
      return new NetProvider_MembersInjector(mILogProvider, mIDbDaoProvider, mICacheDaoProvider, mIInterceptorProvider, mIProcessorManagerProvider, mINameCacheProvider, mAppContextProvider);
  }

  @Override
  public void injectMembers(NetProvider instance) {
    // Rejects a null target before any provider is called, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Six providers are called here, once each per injection. The order of these assignments does
    // not matter, since none of them reads another field.
    instance.mILog = mILogProvider.get();
    // Wrapped, not fetched: the IDbDao is created at the first mIDbDao.get(), and the same object
    // is returned after that.
    instance.mIDbDao = DoubleCheckLazy.create(mIDbDaoProvider);
    instance.mICacheDao = mICacheDaoProvider.get();
    instance.mIInterceptor = mIInterceptorProvider.get();
    instance.mIProcessorManager = mIProcessorManagerProvider.get();
    instance.mINameCache = mINameCacheProvider.get();
    // Supplies the context that NetProvider passes to nickname handling.
    instance.mAppContext = mAppContextProvider.get();
  }

  /**
   * Single-field setter for an existing instance. Unlike injectMembers, it does not check the
   * instance for null, so a null target fails with a NullPointerException at the field write.
   */
  public static void injectMILog(NetProvider instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  /**
   * Like injectMembers, this wraps the provider lazily instead of fetching from it.
   */
  public static void injectMIDbDao(NetProvider instance, Provider<IDbDao> mIDbDaoProvider) {
    instance.mIDbDao = DoubleCheckLazy.create(mIDbDaoProvider);
  }

  public static void injectMICacheDao(NetProvider instance, Provider<ICacheDao> mICacheDaoProvider) {
    instance.mICacheDao = mICacheDaoProvider.get();
  }

  public static void injectMIInterceptor(NetProvider instance, Provider<IInterceptor> mIInterceptorProvider) {
    instance.mIInterceptor = mIInterceptorProvider.get();
  }

  public static void injectMIProcessorManager(NetProvider instance, Provider<IProcessorManager> mIProcessorManagerProvider) {
    instance.mIProcessorManager = mIProcessorManagerProvider.get();
  }

  public static void injectMINameCache(NetProvider instance, Provider<INameCache> mINameCacheProvider) {
    instance.mINameCache = mINameCacheProvider.get();
  }

  /**
   * Replaces only the context field; the other fields keep their current values.
   */
  public static void injectMAppContext(NetProvider instance, Provider<Context> mAppContextProvider) {
    instance.mAppContext = mAppContextProvider.get();
  }
}
