/*
 * Supplies the application Context. Every get() asks UserInfoViewModule.getAppContext() again and
 * throws a NullPointerException with the shown message if that returns null.
 */
package com.nd.sdp.userinfoview.single.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoViewModule_GetAppContextFactory implements Factory<Context> {
  private final UserInfoViewModule module;

  public UserInfoViewModule_GetAppContextFactory(UserInfoViewModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module surfaces later, in
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.getAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(UserInfoViewModule module) {
    return new UserInfoViewModule_GetAppContextFactory(module);
  }
}
