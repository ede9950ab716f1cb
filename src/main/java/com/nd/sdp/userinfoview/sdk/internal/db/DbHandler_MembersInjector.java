/*
 * Dagger members injector that fills DbHandler's two injected fields, the logger and the DbHelper,
 * from their providers.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import com.nd.ent.ILog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DbHandler_MembersInjector implements MembersInjector<DbHandler> {
  private final Provider<ILog> mILogProvider;

  private final Provider<DbHelper> mDbHelperProvider;

  public DbHandler_MembersInjector(
      Provider<ILog> mILogProvider, Provider<DbHelper> mDbHelperProvider) {    
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mDbHelperProvider != null;
    this.mDbHelperProvider = mDbHelperProvider;
  }

  public static MembersInjector<DbHandler> create(
      Provider<ILog> mILogProvider, Provider<DbHelper> mDbHelperProvider) {  
    return new DbHandler_MembersInjector(
      mILogProvider, mDbHelperProvider);
  }


  @Override
  public void injectMembers(DbHandler instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mILog = mILogProvider.get();
    instance.mDbHelper = mDbHelperProvider.get();
  }

  /**
   * Static helpers that each set one field, for callers that inject the fields separately.
   */
  public static void injectMILog(DbHandler instance, Provider<ILog> mILogProvider) {  
    instance.mILog = mILogProvider.get();
  }

  public static void injectMDbHelper(DbHandler instance, Provider<DbHelper> mDbHelperProvider) {  
    instance.mDbHelper = mDbHelperProvider.get();
  }
}
