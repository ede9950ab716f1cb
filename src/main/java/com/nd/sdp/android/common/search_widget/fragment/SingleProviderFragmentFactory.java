package com.nd.sdp.android.common.search_widget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;

/**
 * The result page of one provider: its whole list, loaded page by page.
 */
public final class SingleProviderFragmentFactory {

    private SingleProviderFragmentFactory() {
    }

    public static Fragment create(Class<? extends ISearchProvider> providerClass, SearchMode searchMode, Bundle extraParams) {
        return SearchMoreFragment.newInstance(providerClass, searchMode, extraParams);
    }
}
