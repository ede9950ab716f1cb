/*
 * Adapts OrgModule.getAppId to a Factory<String>: each get reads the environment again. If the
 * module returns null, checkNotNull throws with the given message instead of handing null to the
 * caller.
 */
package com.nd.social3.org.internal.di;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrgModule_GetAppIdFactory implements Factory<String> {
  private final OrgModule module;

  public OrgModule_GetAppIdFactory(OrgModule module) {
    assert module != null;
    this.module = module;
if(Boolean.FALSE){System.out.println(Hack.class);}  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.getAppId(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(OrgModule module) {
    return new OrgModule_GetAppIdFactory(module);
  }
}
