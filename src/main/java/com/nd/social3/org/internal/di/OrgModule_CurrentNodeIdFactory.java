/*
 * Adapts OrgModule.currentNodeId to a Factory<Long>: each get calls the module method again and
 * boxes the long result, so the checkNotNull guard cannot fail here. DaggerOrgCmp obtains it
 * through create.
 */
package com.nd.social3.org.internal.di;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrgModule_CurrentNodeIdFactory implements Factory<Long> {
  private final OrgModule module;

  public OrgModule_CurrentNodeIdFactory(OrgModule module) {
    assert module != null;
    this.module = module;
if(Boolean.FALSE){System.out.println(Hack.class);}  }

  @Override
  public Long get() {
    return Preconditions.checkNotNull(
        module.currentNodeId(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Long> create(OrgModule module) {
    return new OrgModule_CurrentNodeIdFactory(module);
  }
}
