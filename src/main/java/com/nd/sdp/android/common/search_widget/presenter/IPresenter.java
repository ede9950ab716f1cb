package com.nd.sdp.android.common.search_widget.presenter;

/**
 * A presenter of the search widget's fragments: the fragment attaches itself as the view once
 * its activity is created and detaches when it is destroyed.
 */
public interface IPresenter {

    interface IView {
    }

    void onViewAttached(IView view);

    void onViewDetached();
}
