/*
 * Adapts OrgModule.getFixedTime to a Factory<Long>: each get reads the clock again, so two calls
 * normally return different values. The boxed long is never null, so the guard cannot fail.
 */
package com.nd.social3.org.internal.di;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrgModule_GetFixedTimeFactory implements Factory<Long> {
  private final OrgModule module;

  public OrgModule_GetFixedTimeFactory(OrgModule module) {
    assert module != null;
    this.module = module;
if(Boolean.FALSE){System.out.println(Hack.class);}  }

  @Override
  public Long get() {
    return Preconditions.checkNotNull(
        module.getFixedTime(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Long> create(OrgModule module) {
    return new OrgModule_GetFixedTimeFactory(module);
  }
}
