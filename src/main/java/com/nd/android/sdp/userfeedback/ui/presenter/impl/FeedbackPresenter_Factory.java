/*
 * Supplies FeedbackPresenter objects to Dagger. Each get() creates a new presenter with the
 * no-argument constructor and runs it through the members injector, so mOperator and mError are
 * set before the caller receives it.
 */
package com.nd.android.sdp.userfeedback.ui.presenter.impl;

import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
  private final MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector;

  public FeedbackPresenter_Factory(MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector) {  
    // The null check runs only when assertions are enabled; otherwise a null injector fails later,
    // in get().
    assert feedbackPresenterMembersInjector != null;
    this.feedbackPresenterMembersInjector = feedbackPresenterMembersInjector;
if (Boolean.FALSE) { System.out.println(Hack.class); }
 }

  @Override
  public FeedbackPresenter get() {  
    return MembersInjectors.injectMembers(feedbackPresenterMembersInjector, new FeedbackPresenter());
  }

  public static Factory<FeedbackPresenter> create(MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector) {    return new FeedbackPresenter_Factory(feedbackPresenterMembersInjector);
  }
}
