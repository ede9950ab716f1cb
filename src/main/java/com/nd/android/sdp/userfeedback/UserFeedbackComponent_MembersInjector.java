/*
 * Supplies UserFeedbackComponent's package-visible mOperator field from a Provider. create wraps a
 * provider in an injector. injectMembers rejects a null target with NullPointerException and
 * otherwise assigns provider.get(), asking the provider on every call; injectMOperator makes the
 * same assignment statically with no null check.
 */
package com.nd.android.sdp.userfeedback;

import com.nd.android.sdp.userfeedback.sdk.FeedbackOperator;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFeedbackComponent_MembersInjector implements MembersInjector<UserFeedbackComponent> {
  private final Provider<FeedbackOperator> mOperatorProvider;

  public UserFeedbackComponent_MembersInjector(Provider<FeedbackOperator> mOperatorProvider) {
    // This assert only runs when JVM assertions are enabled.
    assert mOperatorProvider != null;
    this.mOperatorProvider = mOperatorProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<UserFeedbackComponent> create(Provider<FeedbackOperator> mOperatorProvider) {
    return new UserFeedbackComponent_MembersInjector(mOperatorProvider);
  }

  @Override
  public void injectMembers(UserFeedbackComponent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOperator = mOperatorProvider.get();
  }

  public static void injectMOperator(UserFeedbackComponent instance, Provider<FeedbackOperator> mOperatorProvider) {
    instance.mOperator = mOperatorProvider.get();
  }
}
