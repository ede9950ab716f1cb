/*
 * Dagger members injector that fills NameCache's package-visible mILog, mContext and
 * mInvalidDuration fields from providers. injectMembers sets all three fields and rejects a null
 * target with a NullPointerException. Each static method sets a single field.
 */
package com.nd.sdp.userinfoview.sdk.internal.name;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NameCache_MembersInjector implements MembersInjector<NameCache> {
  private final Provider<ILog> mILogProvider;

  private final Provider<Context> mContextProvider;

  /**
   * The Long from this provider is unboxed into the primitive mInvalidDuration, so a null value
   * throws a NullPointerException during injection.
   */
  private final Provider<Long> mInvalidDurationProvider;

  /**
   * A null provider is caught by these asserts only when assertions are enabled.
   */
  public NameCache_MembersInjector(Provider<ILog> mILogProvider, Provider<Context> mContextProvider, Provider<Long> mInvalidDurationProvider) {  
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
    assert mInvalidDurationProvider != null;
    this.mInvalidDurationProvider = mInvalidDurationProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<NameCache> create(Provider<ILog> mILogProvider, Provider<Context> mContextProvider, Provider<Long> mInvalidDurationProvider) {
      return new NameCache_MembersInjector(mILogProvider, mContextProvider, mInvalidDurationProvider);
  }

  @Override
  public void injectMembers(NameCache instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mILog = mILogProvider.get();
    instance.mContext = mContextProvider.get();
    instance.mInvalidDuration = mInvalidDurationProvider.get();
  }

  public static void injectMILog(NameCache instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }

  public static void injectMContext(NameCache instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }

  public static void injectMInvalidDuration(NameCache instance, Provider<Long> mInvalidDurationProvider) {
    instance.mInvalidDuration = mInvalidDurationProvider.get();
  }
}
