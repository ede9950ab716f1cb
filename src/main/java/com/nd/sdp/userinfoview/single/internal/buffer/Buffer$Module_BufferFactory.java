/*
 * Dagger factory that supplies the IBuffer instance by delegating to Buffer.Module#buffer().
 */
package com.nd.sdp.userinfoview.single.internal.buffer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * {@link Buffer.Module#buffer()}的Factory。
 */
public final class Buffer$Module_BufferFactory implements Factory<IBuffer> {
  private final Buffer.Module module;

  public Buffer$Module_BufferFactory(Buffer.Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IBuffer get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, since the provider method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.buffer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IBuffer> create(Buffer.Module module) {
    return new Buffer$Module_BufferFactory(module);
  }
}
