/*
 * Contract between a search-portal presenter and its view. The presenter loads or clears a
 * portal's history. The view shows the portal title and history items, clears its list, hides
 * loading and supplies a Context.
 */
package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchResultItem;

import java.util.List;

/**
 * search portal presenter
 */
public interface PortalPresenter extends MvpPresenter {

    /**
     * Search Portal View
     */
    interface PortalView extends MvpView {
        void hideLoading();
        void showHistory(List<SearchResultItem> data);
        void clearList();
        void showPortalTitle(SearchPortal portal);


        Context getContext();
    }

    /**
     * 读取历史数据
     *
     */
    void loadHistory();

    void clearHistory(Context context);
}
