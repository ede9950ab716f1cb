/*
 * Builds a DbHelper for the injection graph. Each get constructs a new helper from the provided
 * Context and then runs the members injector over it before returning it.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DbHelper_Factory implements Factory<DbHelper> {
  private final MembersInjector<DbHelper> dbHelperMembersInjector;

  private final Provider<Context> contextProvider;

  /**
   * Both arguments are checked only by asserts, so they are enforced only when assertions are
   * enabled.
   */
  public DbHelper_Factory(
      MembersInjector<DbHelper> dbHelperMembersInjector, Provider<Context> contextProvider) {
    assert dbHelperMembersInjector != null;
    this.dbHelperMembersInjector = dbHelperMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public DbHelper get() {
    // The Context provider is called anew for every helper built.
    return MembersInjectors.injectMembers(
        dbHelperMembersInjector, new DbHelper(contextProvider.get()));
  }

  public static Factory<DbHelper> create(
      MembersInjector<DbHelper> dbHelperMembersInjector, Provider<Context> contextProvider) {
    return new DbHelper_Factory(dbHelperMembersInjector, contextProvider);
  }
}
