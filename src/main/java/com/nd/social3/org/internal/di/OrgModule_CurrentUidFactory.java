/*
 * Adapts OrgModule.currentUid to a Factory<Long>: each get calls the module method again, so the
 * migrated check runs on every call. The boxed long is never null, so the guard cannot fail.
 */
package com.nd.social3.org.internal.di;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrgModule_CurrentUidFactory implements Factory<Long> {
  private final OrgModule module;

  public OrgModule_CurrentUidFactory(OrgModule module) {
    assert module != null;
    this.module = module;
if(Boolean.FALSE){System.out.println(Hack.class);}  }

  @Override
  public Long get() {
    return Preconditions.checkNotNull(
        module.currentUid(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Long> create(OrgModule module) {
    return new OrgModule_CurrentUidFactory(module);
  }
}
