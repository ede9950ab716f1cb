/*
 * Dagger Factory that returns the IInterceptor built by Interceptor.Module.interceptor, throwing a
 * NullPointerException if the module returns null. It keeps the module passed to its constructor,
 * and the static create method wraps a module in a new factory.
 */
package com.nd.sdp.userinfoview.sdk.internal.interceptor;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class Interceptor$Module_InterceptorFactory implements Factory<IInterceptor> {
  private final Interceptor.Module module;

  public Interceptor$Module_InterceptorFactory(Interceptor.Module module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public IInterceptor get() {  
    return Preconditions.checkNotNull(module.interceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IInterceptor> create(Interceptor.Module module) {  
    return new Interceptor$Module_InterceptorFactory(module);
  }
}
