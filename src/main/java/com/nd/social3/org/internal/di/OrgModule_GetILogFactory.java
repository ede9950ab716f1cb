/*
 * Adapts OrgModule.getILog to a Factory<ILog>. DaggerOrgCmp wraps it in ScopedProvider, so the
 * module method runs on the first get only. If it returns null, checkNotNull throws with the given
 * message.
 */
package com.nd.social3.org.internal.di;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrgModule_GetILogFactory implements Factory<ILog> {
  private final OrgModule module;

  public OrgModule_GetILogFactory(OrgModule module) {
    assert module != null;
    this.module = module;
if(Boolean.FALSE){System.out.println(Hack.class);}  }

  @Override
  public ILog get() {
    return Preconditions.checkNotNull(
        module.getILog(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILog> create(OrgModule module) {
    return new OrgModule_GetILogFactory(module);
  }
}
