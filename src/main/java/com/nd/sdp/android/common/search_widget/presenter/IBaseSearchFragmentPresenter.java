/*
 * Sets the contract between a search fragment's presenter and its view. The presenter is started
 * with subscribeKeyword and then drives the view through IView: showing and hiding the progress
 * bar and the empty view, tinting the list, and adding sections under a key or fetching them
 * again. The view in turn supplies its context, string lookups, section adapter, the fragment's
 * callback, and a custom view the presenter can add, test for and remove.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;
import android.view.View;

import com.nd.sdp.android.common.search_widget.fragment.BaseSearchFragment;
import com.nd.sdp.android.common.search_widget.section.Section;
import com.nd.sdp.android.common.search_widget.section.SectionedRecyclerViewAdapter;

/**
 * Searches the keyword that the host's search box sends and fills the fragment's sections.
 */
public interface IBaseSearchFragmentPresenter extends IPresenter {

    void subscribeKeyword();

    interface IView extends IPresenter.IView {

        Context getViewContext();

        BaseSearchFragment.ISearchFragmentCallback getSearchFragmentCallback();

        void showProgressBar();

        void hideProgressBar();

        void setRecycleViewBackground(int colorRes);

        void showEmptyView(String keyword);

        void hideEmptyView();

        void notifyDataSetChanged();

        String getStringByResId(int resId);

        SectionedRecyclerViewAdapter getSectionAdapter();

        void addSection(String key, Section section);

        Section getSection(String key);

        void addCustomView(View customView);

        boolean hasCustomView();

        void removeCustomView();
    }
}
