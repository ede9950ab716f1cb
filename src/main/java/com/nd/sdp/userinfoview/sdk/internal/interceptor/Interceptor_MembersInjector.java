/*
 * Dagger members injector that sets Interceptor's package-visible mContext and mILog fields from
 * their providers. injectMembers fills both fields and rejects a null target with a
 * NullPointerException. Each static inject method sets one field.
 */
package com.nd.sdp.userinfoview.sdk.internal.interceptor;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Interceptor_MembersInjector implements MembersInjector<Interceptor> {
  private final Provider<Context> mContextProvider;

  private final Provider<ILog> mILogProvider;

  /**
   * These asserts run only when assertions are enabled; otherwise a null provider goes unnoticed
   * until its get is called.
   */
  public Interceptor_MembersInjector(Provider<Context> mContextProvider, Provider<ILog> mILogProvider) {  
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<Interceptor> create(Provider<Context> mContextProvider, Provider<ILog> mILogProvider) {
      return new Interceptor_MembersInjector(mContextProvider, mILogProvider);
  }

  @Override
  public void injectMembers(Interceptor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContext = mContextProvider.get();
    instance.mILog = mILogProvider.get();
  }

  public static void injectMContext(Interceptor instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }

  public static void injectMILog(Interceptor instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }
}
