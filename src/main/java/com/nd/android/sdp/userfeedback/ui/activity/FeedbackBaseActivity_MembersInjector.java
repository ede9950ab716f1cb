/*
 * Sets the protected mIError field of a FeedbackBaseActivity from a provider. Each injectMembers
 * call asks the provider for a value and rejects a null activity.
 */
package com.nd.android.sdp.userfeedback.ui.activity;

import com.nd.ent.error.IError;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackBaseActivity_MembersInjector implements MembersInjector<FeedbackBaseActivity> {
  private final Provider<IError> mIErrorProvider;

  public FeedbackBaseActivity_MembersInjector(Provider<IError> mIErrorProvider) {
    // The assert only checks when assertions are enabled.
    assert mIErrorProvider != null;
    this.mIErrorProvider = mIErrorProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<FeedbackBaseActivity> create(Provider<IError> mIErrorProvider) {
      return new FeedbackBaseActivity_MembersInjector(mIErrorProvider);
  }

  @Override
  public void injectMembers(FeedbackBaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mIError = mIErrorProvider.get();
  }

  /**
   * Static form that takes the provider per call and has no null check on the activity.
   */
  public static void injectMIError(FeedbackBaseActivity instance, Provider<IError> mIErrorProvider) {
    instance.mIError = mIErrorProvider.get();
  }
}
