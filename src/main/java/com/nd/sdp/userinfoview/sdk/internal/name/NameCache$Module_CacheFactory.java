/*
 * Dagger Factory that returns the INameCache from NameCache.Module.cache, throwing a
 * NullPointerException if the module returns null. The static create method builds a factory
 * around a given module.
 */
package com.nd.sdp.userinfoview.sdk.internal.name;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NameCache$Module_CacheFactory implements Factory<INameCache> {  
  private final NameCache.Module module;

  public NameCache$Module_CacheFactory(NameCache.Module module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public INameCache get() {  
    return Preconditions.checkNotNull(module.cache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<INameCache> create(NameCache.Module module) {  
    return new NameCache$Module_CacheFactory(module);
  }
}
