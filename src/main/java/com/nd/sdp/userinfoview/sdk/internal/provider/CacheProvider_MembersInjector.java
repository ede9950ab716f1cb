/*
 * Sets a CacheProvider's log and cache DAO fields from two providers. injectMembers fills both
 * fields after a null check, and each static helper fills a single field.
 */
package com.nd.sdp.userinfoview.sdk.internal.provider;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CacheProvider_MembersInjector implements MembersInjector<CacheProvider> {
  private final Provider<ILog> mILogProvider;
  private final Provider<ICacheDao> mICacheDaoProvider;

  /**
   * These null checks take effect only when Java assertions are enabled at run time.
   */
  public CacheProvider_MembersInjector(Provider<ILog> mILogProvider, Provider<ICacheDao> mICacheDaoProvider) {  
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mICacheDaoProvider != null;
    this.mICacheDaoProvider = mICacheDaoProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<CacheProvider> create(Provider<ILog> mILogProvider, Provider<ICacheDao> mICacheDaoProvider) {  
      return new CacheProvider_MembersInjector(mILogProvider, mICacheDaoProvider);
  }

  @Override
  public void injectMembers(CacheProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection. A provider that returns new objects therefore
    // gives each CacheProvider its own instance.
    instance.mILog = mILogProvider.get();
    instance.mICacheDao = mICacheDaoProvider.get();
  }

  /**
   * Sets only the log field. There is no null check on instance, so a null target throws at the
   * field write.
   */
  public static void injectMILog(CacheProvider instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  public static void injectMICacheDao(CacheProvider instance, Provider<ICacheDao> mICacheDaoProvider) {
    instance.mICacheDao = mICacheDaoProvider.get();
  }
}
