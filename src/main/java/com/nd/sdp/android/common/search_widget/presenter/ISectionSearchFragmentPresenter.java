/*
 * Widens the base search view with a getter for the section-search fragment's callback, offered
 * alongside the base fragment callback.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import com.nd.sdp.android.common.search_widget.fragment.SectionSearchFragment;

/**
 * Searches several providers at once, one section each.
 */
public interface ISectionSearchFragmentPresenter extends IBaseSearchFragmentPresenter {

    interface IView extends IBaseSearchFragmentPresenter.IView {
        SectionSearchFragment.ISectionSearchFragmentCallback getSectionSearchFragmentCallback();
    }
}
