/*
 * Dagger factory that supplies the internal manager interface by calling the module's
 * managerInternal() method on each get(). It throws a NullPointerException if that method returns
 * null. That method keeps one static instance, so every get() returns the same manager.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewManager$Module_ManagerInternalFactory implements Factory<IUserInfoViewManagerInternal> {
  private final ViewManager.Module module;

  public ViewManager$Module_ManagerInternalFactory(ViewManager.Module module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public IUserInfoViewManagerInternal get() {  
    return Preconditions.checkNotNull(
        module.managerInternal(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserInfoViewManagerInternal> create(ViewManager.Module module) {
      return new ViewManager$Module_ManagerInternalFactory(module);
  }
}
