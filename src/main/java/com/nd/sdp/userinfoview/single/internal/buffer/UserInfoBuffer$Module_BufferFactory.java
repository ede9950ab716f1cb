/*
 * Dagger factory that supplies IUserInfoBuffer by calling UserInfoBuffer.Module.buffer on each get
 * and rejecting a null result through Preconditions.checkNotNull. The factory keeps no instance of
 * its own, so each get builds a new UserInfoBuffer through the module.
 */
package com.nd.sdp.userinfoview.single.internal.buffer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoBuffer$Module_BufferFactory implements Factory<IUserInfoBuffer> {
  private final UserInfoBuffer.Module module;

  public UserInfoBuffer$Module_BufferFactory(UserInfoBuffer.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public IUserInfoBuffer get() {  
    return Preconditions.checkNotNull(
        module.buffer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserInfoBuffer> create(UserInfoBuffer.Module module) {  
    return new UserInfoBuffer$Module_BufferFactory(module);
  }
}
