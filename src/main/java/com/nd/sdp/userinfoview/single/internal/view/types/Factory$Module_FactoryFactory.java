/*
 * Adapts Factory.Module into a Dagger factory for IFactory. get() calls module.factory() on each
 * request and rejects a null result with a NullPointerException carrying a fixed message, because
 * the provides method is not marked nullable.
 */
package com.nd.sdp.userinfoview.single.internal.view.types;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class Factory$Module_FactoryFactory implements dagger.internal.Factory<IFactory> {
  private final Factory.Module module;

  public Factory$Module_FactoryFactory(Factory.Module module) {  assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public IFactory get() {  
    return Preconditions.checkNotNull(
        module.factory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<IFactory> create(Factory.Module module) {  
    return new Factory$Module_FactoryFactory(module);
  }
}
