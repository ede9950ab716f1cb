/*
 * Supplies IViewManagerG by calling ViewManagerG.Module.v() on each get(), and v() builds a new
 * ViewManagerG every time. A null result would throw a NullPointerException with the message
 * shown.
 */
package com.nd.sdp.userinfoview.single.for_group;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewManagerG$Module_VFactory implements Factory<IViewManagerG> {
  private final ViewManagerG.Module module;

  public ViewManagerG$Module_VFactory(ViewManagerG.Module module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IViewManagerG get() {
    return Preconditions.checkNotNull(
        module.v(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IViewManagerG> create(ViewManagerG.Module module) {
    return new ViewManagerG$Module_VFactory(module);
  }
}
