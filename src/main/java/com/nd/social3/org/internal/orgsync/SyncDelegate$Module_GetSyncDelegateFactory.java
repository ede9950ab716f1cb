/*
 * Adapts SyncDelegate.Module to Dagger's Factory interface. The constructor keeps the module, and
 * each get() asks the module for its Sync and fails with the given message if that result is null.
 */
package com.nd.social3.org.internal.orgsync;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncDelegate$Module_GetSyncDelegateFactory implements Factory<Sync> {
  private final SyncDelegate.Module module;

  public SyncDelegate$Module_GetSyncDelegateFactory(SyncDelegate.Module module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public Sync get() {  
    return Preconditions.checkNotNull(module.getSyncDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Sync> create(SyncDelegate.Module module) {  
    return new SyncDelegate$Module_GetSyncDelegateFactory(module);
  }
}
