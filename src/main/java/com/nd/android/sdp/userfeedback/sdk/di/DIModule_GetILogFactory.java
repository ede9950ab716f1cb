/*
 * Produces the logger by calling DIModule.getILog whenever get is invoked, and rejects a null
 * result. DaggerSDKCmp wraps it in a scoped provider, so the module method runs only once.
 */
package com.nd.android.sdp.userfeedback.sdk.di;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DIModule_GetILogFactory implements Factory<ILog> {
  private final DIModule module;

  public DIModule_GetILogFactory(DIModule module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public ILog get() {
    // A null logger raises NullPointerException with this message instead of passing null on to
    // the component.
    return Preconditions.checkNotNull(
        module.getILog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ILog> create(DIModule module) {
    return new DIModule_GetILogFactory(module);
  }
}
