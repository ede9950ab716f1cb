package com.nd.android.im.remind.ui.view.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the subscriptions of a presenter; {@link #destroy()} ends both.
 */
public abstract class BasePresenter<V extends IBasePresenter.IBaseView> implements IBasePresenter {

    protected V mView;
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public BasePresenter(V view) {
        mView = view;
    }

    @Override
    public void destroy() {
        mCompositeSubscription.clear();
        mView = null;
    }
}
