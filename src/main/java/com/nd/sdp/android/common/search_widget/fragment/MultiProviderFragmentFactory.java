package com.nd.sdp.android.common.search_widget.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The result page of several providers: one section each.
 */
public final class MultiProviderFragmentFactory {

    private MultiProviderFragmentFactory() {
    }

    public static Fragment create(List<Class<? extends ISearchProvider>> providerClasses, SearchMode searchMode, Bundle extraParams) {
        // the fragment's arguments keep the list as a Serializable
        return SectionSearchFragment.newInstance(new ArrayList<>(providerClasses), searchMode, extraParams);
    }
}
