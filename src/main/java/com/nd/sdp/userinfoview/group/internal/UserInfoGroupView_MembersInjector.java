/*
 * Sets the mILog field of UserInfoGroupView from a Provider, as a Dagger MembersInjector.
 * injectMembers rejects a null target, while the static injectMILog makes the same assignment
 * without that check.
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserInfoGroupView_MembersInjector implements MembersInjector<UserInfoGroupView> {
  private final Provider<ILog> mILogProvider;

  public UserInfoGroupView_MembersInjector(Provider<ILog> mILogProvider) {  
    // Checked only when Java assertions are enabled.
    assert mILogProvider != null;
    this.mILogProvider = mILogProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<UserInfoGroupView> create(Provider<ILog> mILogProvider) {  
      return new UserInfoGroupView_MembersInjector(mILogProvider);
  }

  @Override
  public void injectMembers(UserInfoGroupView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mILog = mILogProvider.get();
  }

  public static void injectMILog(UserInfoGroupView instance, Provider<ILog> mILogProvider) {
    instance.mILog = mILogProvider.get();
  }
}
