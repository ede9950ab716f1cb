/*
 * Fills the dependency fields of a ViewManager from five providers: a logger, a buffer, the
 * application context, an IUIVSOperator and a Long invalid duration. The providers are stored once
 * at construction. Each injectMembers call reads them again, so every injected instance gets
 * whatever the providers hand out at that moment. The buffer is not fetched right away: it is
 * wrapped in a DoubleCheckLazy, so the IBuffer is requested from its provider only on first use.
 * The static inject methods each set one field and can be used on their own.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewManager_MembersInjector implements MembersInjector<ViewManager> {
  private final Provider<ILog> mILogProvider;

  private final Provider<IBuffer> mIBufferLazyProvider;

  private final Provider<Context> mAppContextProvider;

  private final Provider<IUIVSOperator> mIUIVSOperatorProvider;

  private final Provider<Long> mInvalidDurationProvider;

  // The asserts only run when assertions are enabled. With them off, a null provider is stored
  // here and only fails later, with a NullPointerException inside injectMembers.
  public ViewManager_MembersInjector(
      Provider<ILog> mILogProvider, 
      Provider<IBuffer> mIBufferLazyProvider, 
      Provider<Context> mAppContextProvider, 
      Provider<IUIVSOperator> mIUIVSOperatorProvider, 
      Provider<Long> mInvalidDurationProvider) {  assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mIBufferLazyProvider != null;
    this.mIBufferLazyProvider = mIBufferLazyProvider;
    assert mAppContextProvider != null;
    this.mAppContextProvider = mAppContextProvider;
    assert mIUIVSOperatorProvider != null;
    this.mIUIVSOperatorProvider = mIUIVSOperatorProvider;
    assert mInvalidDurationProvider != null;
    this.mInvalidDurationProvider = mInvalidDurationProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<ViewManager> create(
      Provider<ILog> mILogProvider, 
      Provider<IBuffer> mIBufferLazyProvider, 
      Provider<Context> mAppContextProvider, 
      Provider<IUIVSOperator> mIUIVSOperatorProvider, 
      Provider<Long> mInvalidDurationProvider) {  return new ViewManager_MembersInjector(mILogProvider, mIBufferLazyProvider, mAppContextProvider, mIUIVSOperatorProvider, mInvalidDurationProvider);
  }

  @Override
  public void injectMembers(ViewManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mILog = mILogProvider.get();
    // Each call builds a new lazy wrapper, so two ViewManagers injected here do not share one
    // cached buffer unless the provider itself returns a shared instance.
    instance.mIBufferLazy = DoubleCheckLazy.create(mIBufferLazyProvider);
    instance.mAppContext = mAppContextProvider.get();
    instance.mIUIVSOperator = mIUIVSOperatorProvider.get();
    instance.mInvalidDuration = mInvalidDurationProvider.get();
  }

  public static void injectMILog(ViewManager instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  public static void injectMIBufferLazy(ViewManager instance, Provider<IBuffer> mIBufferLazyProvider) {
    instance.mIBufferLazy = DoubleCheckLazy.create(mIBufferLazyProvider);
  }

  public static void injectMAppContext(ViewManager instance, Provider<Context> mAppContextProvider) {
    instance.mAppContext = mAppContextProvider.get();
  }

  public static void injectMIUIVSOperator(ViewManager instance, Provider<IUIVSOperator> mIUIVSOperatorProvider) {
    instance.mIUIVSOperator = mIUIVSOperatorProvider.get();
  }

  public static void injectMInvalidDuration(ViewManager instance, Provider<Long> mInvalidDurationProvider) {
    instance.mInvalidDuration = mInvalidDurationProvider.get();
  }
}
