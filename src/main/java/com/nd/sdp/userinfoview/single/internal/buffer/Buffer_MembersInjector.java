/*
 * Sets the four injected fields of Buffer from their Providers. injectMembers fills all of them in
 * one call, while each static inject method sets a single field from the Provider it is given.
 */
package com.nd.sdp.userinfoview.single.internal.buffer;

import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewManagerInternal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * {@link Buffer}注入器。
 */
public final class Buffer_MembersInjector implements MembersInjector<Buffer> {
  private final Provider<ILog> mILogProvider;
  private final Provider<IUIVSOperator> mIUIVSOperatorProvider;
  private final Provider<IUserInfoViewManagerInternal> mManagerInternalProvider;
  private final Provider<IViewManagerG> mIViewManagerGProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null Provider surfaces
   * later as a NullPointerException in injectMembers.
   */
  public Buffer_MembersInjector(
          Provider<ILog> mILogProvider,
          Provider<IUIVSOperator> mIUIVSOperatorProvider,
          Provider<IUserInfoViewManagerInternal> mManagerInternalProvider,
          Provider<IViewManagerG> mIViewManagerGProvider) {
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mIUIVSOperatorProvider != null;
    this.mIUIVSOperatorProvider = mIUIVSOperatorProvider;
    assert mManagerInternalProvider != null;
    this.mManagerInternalProvider = mManagerInternalProvider;
    assert mIViewManagerGProvider != null;
    this.mIViewManagerGProvider = mIViewManagerGProvider;
  }

  public static MembersInjector<Buffer> create(
          Provider<ILog> mILogProvider,
          Provider<IUIVSOperator> mIUIVSOperatorProvider,
          Provider<IUserInfoViewManagerInternal> mManagerInternalProvider,
          Provider<IViewManagerG> mIViewManagerGProvider) {
    return new Buffer_MembersInjector(
            mILogProvider,
            mIUIVSOperatorProvider,
            mManagerInternalProvider,
            mIViewManagerGProvider);
  }

  @Override
  public void injectMembers(Buffer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mILog = mILogProvider.get();
    instance.mIUIVSOperator = mIUIVSOperatorProvider.get();
    instance.mManagerInternal = mManagerInternalProvider.get();
    instance.mIViewManagerG = mIViewManagerGProvider.get();
  }

  /**
   * Sets only mILog; the other three fields are left as they are.
   */
  public static void injectMILog(Buffer instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  public static void injectMIUIVSOperator(Buffer instance, Provider<IUIVSOperator> mIUIVSOperatorProvider) {
    instance.mIUIVSOperator = mIUIVSOperatorProvider.get();
  }

  public static void injectMManagerInternal(Buffer instance, Provider<IUserInfoViewManagerInternal> mManagerInternalProvider) {
    instance.mManagerInternal = mManagerInternalProvider.get();
  }

  public static void injectMIViewManagerG(Buffer instance, Provider<IViewManagerG> mIViewManagerGProvider) {
    instance.mIViewManagerG = mIViewManagerGProvider.get();
  }
}
