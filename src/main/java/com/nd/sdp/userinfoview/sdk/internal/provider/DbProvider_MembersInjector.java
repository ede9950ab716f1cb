/*
 * Fills a DbProvider's three injected fields from supplied providers. The log and cache DAO are
 * fetched immediately. The DB DAO is wrapped in a double-checked lazy, so its provider is called
 * only on the first get() and the result is reused after that.
 */
package com.nd.sdp.userinfoview.sdk.internal.provider;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;
import com.nd.sdp.userinfoview.sdk.internal.db.IDbDao;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class DbProvider_MembersInjector implements MembersInjector<DbProvider> {
  private final Provider<ILog> mILogProvider;
  private final Provider<IDbDao> mIDbDaoProvider;
  private final Provider<ICacheDao> mICacheDaoProvider;

  public DbProvider_MembersInjector(
      Provider<ILog> mILogProvider,
      Provider<IDbDao> mIDbDaoProvider,
      Provider<ICacheDao> mICacheDaoProvider) {  
    // These null checks run only with assertions enabled. Otherwise a null provider is stored and
    // fails later at get().
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mIDbDaoProvider != null;
    this.mIDbDaoProvider = mIDbDaoProvider;
    assert mICacheDaoProvider != null;
    this.mICacheDaoProvider = mICacheDaoProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * A static factory that does the same as the constructor.
   */
  public static MembersInjector<DbProvider> create(
      Provider<ILog> mILogProvider,
      Provider<IDbDao> mIDbDaoProvider,
      Provider<ICacheDao> mICacheDaoProvider) {  
      return new DbProvider_MembersInjector(mILogProvider, mIDbDaoProvider, mICacheDaoProvider);
  }

  @Override
  public void injectMembers(DbProvider instance) {
    // A null target fails fast with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mILog = mILogProvider.get();
    // No IDbDao is created here; DoubleCheckLazy defers that to mIDbDao.get().
    instance.mIDbDao = DoubleCheckLazy.create(mIDbDaoProvider);
    instance.mICacheDao = mICacheDaoProvider.get();
  }

  public static void injectMILog(DbProvider instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  /**
   * Replaces only the lazy DB DAO field and leaves the other two untouched.
   */
  public static void injectMIDbDao(DbProvider instance, Provider<IDbDao> mIDbDaoProvider) {
    instance.mIDbDao = DoubleCheckLazy.create(mIDbDaoProvider);
  }

  public static void injectMICacheDao(DbProvider instance, Provider<ICacheDao> mICacheDaoProvider) {
    instance.mICacheDao = mICacheDaoProvider.get();
  }
}
