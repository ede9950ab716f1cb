/*
 * Contract between the "search more" fragment and its presenter. The view adds paging hooks to the
 * base search view: loading-more state, layout and decoration setup, range refresh and
 * scroll-listener switching.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.sdp.android.common.search_widget.fragment.SearchMoreFragment;
import com.nd.sdp.android.common.search_widget.section.SectionedRecyclerViewAdapter;

public interface ISearchMoreFragmentPresenter extends IBaseSearchFragmentPresenter {

    interface IView extends IBaseSearchFragmentPresenter.IView {
        SearchMoreFragment.ISearchMoreFragmentCallback getSearchMoreFragmentCallback();

        void setLoadingMore(boolean isLoadingMore);

        SectionedRecyclerViewAdapter getSectionAdapter();

        void setLayoutManager(LinearLayoutManager gridLayoutManager);

        void addItemDecoration(RecyclerView.ItemDecoration itemDecoration);

        void notifyItemRangeChanged(int positionStart, int itemCount);

        void removeScrollListenerListener();

        void addScrollListenerListener();
    }

    /**
     * Asks for count more results starting at offset.
     */
    void loadMore(int offset, int count);
}
