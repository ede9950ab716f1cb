/*
 * Builds the feedback injection graph. initialize makes operator and error providers from the
 * module and wraps each in ScopedProvider, so one instance of each is reused across this
 * component. It then builds member injectors on top of those providers, and each inject method
 * passes its target to the matching injector. The fragment injector needs a presenter provider,
 * and that provider needs the presenter injector. This sets the order of steps in initialize: each
 * provider or injector must exist before anything that takes it is created.
 */
package com.nd.android.sdp.userfeedback.di.component;

import com.nd.android.sdp.userfeedback.UserFeedbackComponent;
import com.nd.android.sdp.userfeedback.UserFeedbackComponent_MembersInjector;
import com.nd.android.sdp.userfeedback.di.module.UserFeedbackModule;
import com.nd.android.sdp.userfeedback.di.module.UserFeedbackModule_ErrorFactory;
import com.nd.android.sdp.userfeedback.di.module.UserFeedbackModule_OperatorFactory;
import com.nd.android.sdp.userfeedback.sdk.FeedbackOperator;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackBaseActivity;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackBaseActivity_MembersInjector;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackFragment;
import com.nd.android.sdp.userfeedback.ui.activity.FeedbackFragment_MembersInjector;
import com.nd.android.sdp.userfeedback.ui.presenter.impl.FeedbackPresenter;
import com.nd.android.sdp.userfeedback.ui.presenter.impl.FeedbackPresenter_Factory;
import com.nd.android.sdp.userfeedback.ui.presenter.impl.FeedbackPresenter_MembersInjector;
import com.nd.ent.error.IError;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerUserFeedbackCmp implements UserFeedbackCmp {
    private Provider<FeedbackOperator> operatorProvider;
    private Provider<IError> errorProvider;
    private MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector;
    private MembersInjector<UserFeedbackComponent> userFeedbackComponentMembersInjector;
    private MembersInjector<FeedbackBaseActivity> feedbackBaseActivityMembersInjector;
    private Provider<FeedbackPresenter> feedbackPresenterProvider;
    private MembersInjector<FeedbackFragment> feedbackFragmentMembersInjector;

    /**
     * Private, so instances come only from Builder.build, which makes sure a module is always set.
     */
    private DaggerUserFeedbackCmp(Builder builder) {
        assert builder != null;
        initialize(builder);
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shortcut for a component built with a default UserFeedbackModule.
     */
    public static UserFeedbackCmp create() {
        return builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {

        // ScopedProvider calls module.operator once, then returns that same object to the
        // presenter and UserFeedbackComponent injectors on every later request.
        this.operatorProvider =
                ScopedProvider.create(UserFeedbackModule_OperatorFactory.create(builder.userFeedbackModule));

        // Cached the same way, so FeedbackPresenter and FeedbackBaseActivity share one IError per
        // component.
        this.errorProvider =
                ScopedProvider.create(UserFeedbackModule_ErrorFactory.create(builder.userFeedbackModule));

        this.feedbackPresenterMembersInjector =
                FeedbackPresenter_MembersInjector.create(operatorProvider, errorProvider);

        this.userFeedbackComponentMembersInjector =
                UserFeedbackComponent_MembersInjector.create(operatorProvider);

        this.feedbackBaseActivityMembersInjector =
                FeedbackBaseActivity_MembersInjector.create(errorProvider);

        // Not wrapped in ScopedProvider, unlike the two providers above, so no caching happens at
        // this level. It receives the presenter injector so the presenters it supplies can have
        // their fields filled.
        this.feedbackPresenterProvider = FeedbackPresenter_Factory.create(feedbackPresenterMembersInjector);

        // Must follow the presenter provider line, since it takes that provider as its input.
        this.feedbackFragmentMembersInjector = FeedbackFragment_MembersInjector.create(feedbackPresenterProvider);

    }

    @Override
    public void inject(FeedbackPresenter pFeedbackActivityPresenter) {
        feedbackPresenterMembersInjector.injectMembers(pFeedbackActivityPresenter);
    }

    @Override
    public void inject(UserFeedbackComponent pUserFeedbackComponent) {
        userFeedbackComponentMembersInjector.injectMembers(pUserFeedbackComponent);
    }

    @Override
    public void inject(FeedbackBaseActivity feedbackBaseActivity) {
        feedbackBaseActivityMembersInjector.injectMembers(feedbackBaseActivity);
    }

    @Override
    public void inject(FeedbackFragment feedbackFragment) {
        feedbackFragmentMembersInjector.injectMembers(feedbackFragment);
    }

    /**
     * Collects an optional module before the component is built.
     */
    public static final class Builder {
        private UserFeedbackModule userFeedbackModule;

        private Builder() {
            if (Boolean.FALSE) {System.out.println(Hack.class);}
        }

        public UserFeedbackCmp build() {
            // Falls back to a default module when none was given, so initialize never sees a null
            // module.
            if (userFeedbackModule == null) {
                this.userFeedbackModule = new UserFeedbackModule();
            }
            return new DaggerUserFeedbackCmp(this);
        }

        public Builder userFeedbackModule(UserFeedbackModule userFeedbackModule) {
            // Rejects null at once, so the default in build applies only when this setter was
            // never called.
            this.userFeedbackModule = Preconditions.checkNotNull(userFeedbackModule);
            return this;
        }
    }
}
