/*
 * Fills a DbHandler's injected logger and database-helper fields by calling the stored providers.
 * injectMembers sets both fields at once, while the two static methods each set one field from a
 * provider passed in.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DbHandler_MembersInjector implements MembersInjector<DbHandler> {
  private final Provider<ILog> mILogProvider;

  private final Provider<DbHelper> mDbHelperProvider;

  /**
   * The null checks are plain asserts, so they only fire when assertions are enabled.
   */
  public DbHandler_MembersInjector(
      Provider<ILog> mILogProvider, Provider<DbHelper> mDbHelperProvider) {
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mDbHelperProvider != null;
    this.mDbHelperProvider = mDbHelperProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<DbHandler> create(
      Provider<ILog> mILogProvider, Provider<DbHelper> mDbHelperProvider) {
    return new DbHandler_MembersInjector(mILogProvider, mDbHelperProvider);
  }

  @Override
  public void injectMembers(DbHandler instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider's get returns at the time of this call.
    instance.mILog = mILogProvider.get();
    instance.mDbHelper = mDbHelperProvider.get();
  }

  public static void injectMILog(DbHandler instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  public static void injectMDbHelper(DbHandler instance, Provider<DbHelper> mDbHelperProvider) {
    instance.mDbHelper = mDbHelperProvider.get();
  }
}
