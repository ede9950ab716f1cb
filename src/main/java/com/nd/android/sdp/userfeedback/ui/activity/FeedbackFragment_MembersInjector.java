/*
 * Dagger members injector for FeedbackFragment: injectMembers fills the fragment's mPresenter
 * field from the provider given to the constructor or to create.
 */
package com.nd.android.sdp.userfeedback.ui.activity;

import com.nd.android.sdp.userfeedback.ui.presenter.impl.FeedbackPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;

/**
 * Sets mPresenter from the provider; each injection gets the presenter the provider makes.
 */
public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
    private final Provider<FeedbackPresenter> mPresenterProvider;

    public FeedbackFragment_MembersInjector(Provider<FeedbackPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<FeedbackFragment> create(Provider<FeedbackPresenter> mPresenterProvider) {
        return new FeedbackFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(FeedbackFragment instance) {
        // A null fragment fails here with a NullPointerException before the provider is asked for
        // a presenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is assigned directly from this class, so mPresenter in FeedbackFragment cannot
        // be private.
        instance.mPresenter = mPresenterProvider.get();
    }
}
