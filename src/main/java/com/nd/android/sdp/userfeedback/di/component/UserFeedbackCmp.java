/*
 * Declares the feedback injection component over UserFeedbackModule. The four inject methods fill
 * fields of a presenter, a component, a base activity and a fragment. The Singleton scope lets the
 * module's Singleton-marked bindings be shared within one component instance.
 */
package com.nd.android.sdp.userfeedback.di.component;

import com.nd.android.sdp.userfeedback.UserFeedbackComponent;
import com.nd.android.sdp.userfeedback.di.module.UserFeedbackModule;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackBaseActivity;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackFragment;
import com.nd.android.sdp.userfeedback.ui.presenter.impl.FeedbackPresenter;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = UserFeedbackModule.class)
@Singleton
public interface UserFeedbackCmp {
    String APPLICATION_CONTEXT = "application_context";

    void inject(FeedbackPresenter pFeedbackActivityPresenter);

    void inject(UserFeedbackComponent pUserFeedbackComponent);

    void inject(FeedbackBaseActivity feedbackBaseActivity);

    void inject(FeedbackFragment feedbackFragment);
}
