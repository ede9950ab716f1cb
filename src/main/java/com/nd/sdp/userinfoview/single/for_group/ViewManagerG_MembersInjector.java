/*
 * Fills ViewManagerG's four injected fields from their providers. injectMembers sets all four at
 * once, and each static injectX method sets a single field the same way. The logger, operator and
 * duration are read from their providers at injection time. The buffer is instead wrapped in a
 * DoubleCheckLazy, so its provider is not called until the first Lazy.get(), and that value is
 * kept for later calls.
 */
package com.nd.sdp.userinfoview.single.for_group;

import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;
import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;
import javax.inject.Provider;

public final class ViewManagerG_MembersInjector implements MembersInjector<ViewManagerG> {
  private final Provider<ILog> mILogProvider;

  private final Provider<IBuffer> mIBufferLazyProvider;

  private final Provider<IUIVSOperator> mIUIVSOperatorProvider;

  private final Provider<Long> mInvalidDurationProvider;

  public ViewManagerG_MembersInjector(
      Provider<ILog> mILogProvider,
      Provider<IBuffer> mIBufferLazyProvider,
      Provider<IUIVSOperator> mIUIVSOperatorProvider,
      Provider<Long> mInvalidDurationProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException at injection.
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mIBufferLazyProvider != null;
    this.mIBufferLazyProvider = mIBufferLazyProvider;
    assert mIUIVSOperatorProvider != null;
    this.mIUIVSOperatorProvider = mIUIVSOperatorProvider;
    assert mInvalidDurationProvider != null;
    this.mInvalidDurationProvider = mInvalidDurationProvider;
  }

  public static MembersInjector<ViewManagerG> create(
      Provider<ILog> mILogProvider,
      Provider<IBuffer> mIBufferLazyProvider,
      Provider<IUIVSOperator> mIUIVSOperatorProvider,
      Provider<Long> mInvalidDurationProvider) {
    return new ViewManagerG_MembersInjector(
        mILogProvider, mIBufferLazyProvider, mIUIVSOperatorProvider, mInvalidDurationProvider);
  }

  @Override
  public void injectMembers(ViewManagerG instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mILog = mILogProvider.get();
    instance.mIBufferLazy = DoubleCheckLazy.create(mIBufferLazyProvider);
    instance.mIUIVSOperator = mIUIVSOperatorProvider.get();
    // The Long is unboxed into the long field, so a null from the provider throws a
    // NullPointerException here.
    instance.mInvalidDuration = mInvalidDurationProvider.get();
  }

  public static void injectMILog(ViewManagerG instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  /**
   * Each call wraps the provider in a new Lazy, so a field set this way does not share the value
   * an earlier Lazy held.
   */
  public static void injectMIBufferLazy(
      ViewManagerG instance, Provider<IBuffer> mIBufferLazyProvider) {
    instance.mIBufferLazy = DoubleCheckLazy.create(mIBufferLazyProvider);
  }

  public static void injectMIUIVSOperator(
      ViewManagerG instance, Provider<IUIVSOperator> mIUIVSOperatorProvider) {
    instance.mIUIVSOperator = mIUIVSOperatorProvider.get();
  }

  public static void injectMInvalidDuration(
      ViewManagerG instance, Provider<Long> mInvalidDurationProvider) {
    instance.mInvalidDuration = mInvalidDurationProvider.get();
  }
}
