/*
 * Implements SDKCmp by wiring two providers: the application context from EntAppContext's module
 * and the logger from DIModule. The Builder fills any module it was not given with a default
 * instance. The private constructor then initializes both providers, and each accessor delegates
 * to its provider. Both providers are scoped, so each object is created once per component.
 */
package com.nd.android.sdp.userfeedback.sdk.di;

import android.content.Context;

import com.nd.ent.EntAppContext;
import com.nd.ent.EntAppContext$Module_GetAppContextFactory;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerSDKCmp implements SDKCmp {
  private Provider<Context> getAppContextProvider;

  private Provider<ILog> getILogProvider;

  /**
   * initialize reads both modules from the builder, and build guarantees that both are non-null by
   * this point.
   */
  private DaggerSDKCmp(Builder builder) {
    assert builder != null;
    initialize(builder);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for a component that uses default instances of both modules.
   */
  public static SDKCmp create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // ScopedProvider caches the first value, so every getAppContext call returns the same Context.
    this.getAppContextProvider =
        ScopedProvider.create(EntAppContext$Module_GetAppContextFactory.create(builder.module));

    // In the same way, DIModule.getILog runs at most once for this component.
    this.getILogProvider = ScopedProvider.create(DIModule_GetILogFactory.create(builder.dIModule));
  }

  @Override
  public Context getAppContext() {
    return getAppContextProvider.get();
  }

  @Override
  public ILog getILog() {
    return getILogProvider.get();
  }

  public static final class Builder {
    private EntAppContext.Module module;

    private DIModule dIModule;

    private Builder() {
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }

    public SDKCmp build() {
      // Modules left unset become defaults here, so create() and builder().build() give the same
      // wiring.
      if (module == null) {
        this.module = new EntAppContext.Module();
      }
      if (dIModule == null) {
        this.dIModule = new DIModule();
      }
      return new DaggerSDKCmp(this);
    }

    public Builder module(EntAppContext.Module module) {
      // A null module is rejected at once instead of being silently replaced by a default in
      // build.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder dIModule(DIModule dIModule) {
      this.dIModule = Preconditions.checkNotNull(dIModule);
      return this;
    }
  }
}
