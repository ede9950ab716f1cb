/*
 * Fills the injectable fields of a UserInfoBuffer from six providers that are kept from
 * construction. injectMembers rejects a null target, then reads the operator, both view managers
 * and the invalid duration right away. The two buffer dependencies are wrapped as lazy handles, so
 * their providers are only called when those handles are first used. Each static inject method
 * sets one field the same way, for callers that hold a provider for just that field.
 */
package com.nd.sdp.userinfoview.single.internal.buffer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewManagerInternal;

import dagger.MembersInjector;
import dagger.internal.DoubleCheckLazy;

import javax.inject.Provider;

public final class UserInfoBuffer_MembersInjector implements MembersInjector<UserInfoBuffer> {
  /**
   * Providers are stored rather than their values, so every injectMembers call asks them again;
   * whether that returns a new or a shared object is up to each provider.
   */
  private final Provider<IUIVSOperator> mIUIVSOperatorProvider;

  private final Provider<IUserInfoViewManagerInternal> mManagerInternalProvider;

  private final Provider<IViewManagerG> mIViewManagerGProvider;

  private final Provider<Long> mInvalidDurationProvider;

  private final Provider<IUserInfoBuffer> mUserInfoBufferLazyProvider;

  private final Provider<IBuffer> mIBufferLazyProvider;

  public UserInfoBuffer_MembersInjector(
      Provider<IUIVSOperator> mIUIVSOperatorProvider,
      Provider<IUserInfoViewManagerInternal> mManagerInternalProvider,
      Provider<IViewManagerG> mIViewManagerGProvider,
      Provider<Long> mInvalidDurationProvider,
      Provider<IUserInfoBuffer> mUserInfoBufferLazyProvider,
      Provider<IBuffer> mIBufferLazyProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException during injection.
    assert mIUIVSOperatorProvider != null;
    this.mIUIVSOperatorProvider = mIUIVSOperatorProvider;
    assert mManagerInternalProvider != null;
    this.mManagerInternalProvider = mManagerInternalProvider;
    assert mIViewManagerGProvider != null;
    this.mIViewManagerGProvider = mIViewManagerGProvider;
    assert mInvalidDurationProvider != null;
    this.mInvalidDurationProvider = mInvalidDurationProvider;
    assert mUserInfoBufferLazyProvider != null;
    this.mUserInfoBufferLazyProvider = mUserInfoBufferLazyProvider;
    assert mIBufferLazyProvider != null;
    this.mIBufferLazyProvider = mIBufferLazyProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<UserInfoBuffer> create(
      Provider<IUIVSOperator> mIUIVSOperatorProvider,
      Provider<IUserInfoViewManagerInternal> mManagerInternalProvider,
      Provider<IViewManagerG> mIViewManagerGProvider,
      Provider<Long> mInvalidDurationProvider,
      Provider<IUserInfoBuffer> mUserInfoBufferLazyProvider,
      Provider<IBuffer> mIBufferLazyProvider) {
    return new UserInfoBuffer_MembersInjector(
        mIUIVSOperatorProvider,
        mManagerInternalProvider,
        mIViewManagerGProvider,
        mInvalidDurationProvider,
        mUserInfoBufferLazyProvider,
        mIBufferLazyProvider);
  }

  @Override
  public void injectMembers(UserInfoBuffer instance) {
    // Fails with a clear message before any provider is invoked, so no partial injection happens
    // on a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Resolved eagerly and in this order, so if a provider throws, the fields assigned before it
    // stay set and the rest are left untouched.
    instance.mIUIVSOperator = mIUIVSOperatorProvider.get();
    instance.mManagerInternal = mManagerInternalProvider.get();
    instance.mIViewManagerG = mIViewManagerGProvider.get();
    instance.mInvalidDuration = mInvalidDurationProvider.get();
    // DoubleCheckLazy calls the provider only on the first get() of the wrapper and caches that
    // result for later calls, so no IUserInfoBuffer or IBuffer is built during injection itself.
    instance.mUserInfoBufferLazy = DoubleCheckLazy.create(mUserInfoBufferLazyProvider);
    instance.mIBufferLazy = DoubleCheckLazy.create(mIBufferLazyProvider);
  }

  public static void injectMIUIVSOperator(
      UserInfoBuffer instance, Provider<IUIVSOperator> mIUIVSOperatorProvider) {
    instance.mIUIVSOperator = mIUIVSOperatorProvider.get();
  }

  public static void injectMManagerInternal(
      UserInfoBuffer instance, Provider<IUserInfoViewManagerInternal> mManagerInternalProvider) {
    instance.mManagerInternal = mManagerInternalProvider.get();
  }

  public static void injectMIViewManagerG(
      UserInfoBuffer instance, Provider<IViewManagerG> mIViewManagerGProvider) {
    instance.mIViewManagerG = mIViewManagerGProvider.get();
  }

  public static void injectMInvalidDuration(
      UserInfoBuffer instance, Provider<Long> mInvalidDurationProvider) {
    instance.mInvalidDuration = mInvalidDurationProvider.get();
  }

  /**
   * Each call builds a new lazy wrapper, so a value cached by an earlier wrapper is not carried
   * over.
   */
  public static void injectMUserInfoBufferLazy(
      UserInfoBuffer instance, Provider<IUserInfoBuffer> mUserInfoBufferLazyProvider) {
    instance.mUserInfoBufferLazy = DoubleCheckLazy.create(mUserInfoBufferLazyProvider);
  }

  public static void injectMIBufferLazy(
      UserInfoBuffer instance, Provider<IBuffer> mIBufferLazyProvider) {
    instance.mIBufferLazy = DoubleCheckLazy.create(mIBufferLazyProvider);
  }
}
