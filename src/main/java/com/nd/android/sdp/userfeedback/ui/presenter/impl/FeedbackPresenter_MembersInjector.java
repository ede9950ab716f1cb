/*
 * Fills FeedbackPresenter's two @Inject fields from providers. injectMembers sets mOperator and
 * then mError, asking each provider for a fresh value on every call. The static helpers each set
 * one field on their own.
 */
package com.nd.android.sdp.userfeedback.ui.presenter.impl;

import com.nd.android.sdp.userfeedback.sdk.FeedbackOperator;
import com.nd.ent.error.IError;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedbackPresenter_MembersInjector implements MembersInjector<FeedbackPresenter> {
  private final Provider<FeedbackOperator> mOperatorProvider;
  private final Provider<IError> mErrorProvider;

  public FeedbackPresenter_MembersInjector(Provider<FeedbackOperator> mOperatorProvider, Provider<IError> mErrorProvider) {  
    // These asserts run only with assertions enabled; otherwise a null provider surfaces at the
    // first injection.
    assert mOperatorProvider != null;
    this.mOperatorProvider = mOperatorProvider;
    assert mErrorProvider != null;
    this.mErrorProvider = mErrorProvider;
if (Boolean.FALSE) { System.out.println(Hack.class); }
 }

  public static MembersInjector<FeedbackPresenter> create(Provider<FeedbackOperator> mOperatorProvider, Provider<IError> mErrorProvider) {      return new FeedbackPresenter_MembersInjector(mOperatorProvider, mErrorProvider);
  }

  @Override
  public void injectMembers(FeedbackPresenter instance) {  
    // A null instance fails at once with a NullPointerException, before either provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mOperator = mOperatorProvider.get();
    instance.mError = mErrorProvider.get();
  }

  /**
   * Sets only mOperator and leaves mError as it is; it has no null check on the instance.
   */
  public static void injectMOperator(FeedbackPresenter instance, Provider<FeedbackOperator> mOperatorProvider) {  
    instance.mOperator = mOperatorProvider.get();
  }

  public static void injectMError(FeedbackPresenter instance, Provider<IError> mErrorProvider) {  
    instance.mError = mErrorProvider.get();
  }
}
