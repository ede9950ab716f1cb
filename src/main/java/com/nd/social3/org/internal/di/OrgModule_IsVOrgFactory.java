/*
 * Adapts OrgModule.isVOrg to a Factory<Boolean>: each get runs the compile check and name lookup
 * again. The boxed primitive is never null, so the checkNotNull guard cannot fail here.
 */
package com.nd.social3.org.internal.di;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrgModule_IsVOrgFactory implements Factory<Boolean> {
  private final OrgModule module;

  public OrgModule_IsVOrgFactory(OrgModule module) {
    assert module != null;
    this.module = module;
if(Boolean.FALSE){System.out.println(Hack.class);}  }

  @Override
  public Boolean get() {
    return Preconditions.checkNotNull(
        module.isVOrg(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Boolean> create(OrgModule module) {
    return new OrgModule_IsVOrgFactory(module);
  }
}
