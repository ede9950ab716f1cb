/*
 * Dagger factory that obtains an ICacheDao from CacheDao.Module on every get; the shared instance
 * comes from the ScopedProvider that DaggerSDKCmp wraps around it.
 */
package com.nd.sdp.userinfoview.sdk.internal.cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheDao$Module_CacheDaoFactory implements Factory<ICacheDao> {
  private final CacheDao.Module module;

  public CacheDao$Module_CacheDaoFactory(CacheDao.Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ICacheDao get() {
    // A null from the module fails here with this message.
    return Preconditions.checkNotNull(
        module.cacheDao(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ICacheDao> create(CacheDao.Module module) {
    return new CacheDao$Module_CacheDaoFactory(module);
  }
}
