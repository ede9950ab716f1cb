/*
 * Dagger factory that builds a new DbHelper from the provided context on each get, then runs the
 * members injector on it before returning it.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DbHelper_Factory implements Factory<DbHelper> {
  private final MembersInjector<DbHelper> dbHelperMembersInjector;

  private final Provider<Context> contextProvider;

  public DbHelper_Factory(
      MembersInjector<DbHelper> dbHelperMembersInjector, Provider<Context> contextProvider) {
    assert dbHelperMembersInjector != null;
    this.dbHelperMembersInjector = dbHelperMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DbHelper get() {  
    // A fresh helper on each call; sharing one instance relies on the component's scoping, not on
    // this factory.
    return MembersInjectors.injectMembers(
        dbHelperMembersInjector, new DbHelper(contextProvider.get()));
  }

  public static Factory<DbHelper> create(
      MembersInjector<DbHelper> dbHelperMembersInjector, Provider<Context> contextProvider) {  
    return new DbHelper_Factory(dbHelperMembersInjector, contextProvider);
  }
}
