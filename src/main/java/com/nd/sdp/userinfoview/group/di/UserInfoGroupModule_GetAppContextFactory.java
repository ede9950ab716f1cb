/*
 * Dagger factory that supplies the application Context by calling
 * UserInfoGroupModule.getAppContext each time get is invoked.
 */
package com.nd.sdp.userinfoview.group.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoGroupModule_GetAppContextFactory implements Factory<Context> {
  private final UserInfoGroupModule module;

  public UserInfoGroupModule_GetAppContextFactory(UserInfoGroupModule module) {
    // The assert runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null context fails here with a NullPointerException carrying this message rather than
    // later where it is used.
    return Preconditions.checkNotNull(
        module.getAppContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(UserInfoGroupModule module) {
    return new UserInfoGroupModule_GetAppContextFactory(module);
  }
}
