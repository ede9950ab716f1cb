/*
 * Dagger factory that supplies the public manager interface by calling the module's manager()
 * method on each get(). It throws a NullPointerException if that method returns null. The module
 * hands out one shared static instance, so every get() returns the same manager.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewManager$Module_ManagerFactory implements Factory<IUserInfoViewManager> {
  private final ViewManager.Module module;

  public ViewManager$Module_ManagerFactory(ViewManager.Module module) {
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public IUserInfoViewManager get() {  
    return Preconditions.checkNotNull(
        module.manager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserInfoViewManager> create(ViewManager.Module module) {
      return new ViewManager$Module_ManagerFactory(module);
  }
}
