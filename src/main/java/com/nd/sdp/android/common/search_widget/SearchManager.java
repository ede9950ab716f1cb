package com.nd.sdp.android.common.search_widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.common.search_widget.provider.ISearchPortalGetter;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The search widget's registry: the search providers by their source code and the portals, each
 * with the codes of the providers it searches through; it opens a portal's search page.
 */
public enum SearchManager {
    INSTANCE;

    private final Map<String, Class<? extends ISearchProvider>> mSearchProviderMap = new LinkedHashMap<>();
    private final Map<String, List<String>> mSearchPortalMap = new LinkedHashMap<>();

    public void registerSearchProvider(String sourceCode, Class<? extends ISearchProvider> providerClass) {
        mSearchProviderMap.put(sourceCode, providerClass);
    }

    public Map<String, Class<? extends ISearchProvider>> getSearchProviderMap() {
        return mSearchProviderMap;
    }

    public void registerSearchPortal(String portalCode, List<String> providerCodes) {
        mSearchPortalMap.put(portalCode, new ArrayList<>(providerCodes));
    }

    public List<String> getSearchPortalProviders(String portalCode) {
        List<String> codes = mSearchPortalMap.get(portalCode);
        return codes == null ? Collections.<String>emptyList() : codes;
    }

    /**
     * Opens the search page of a portal: its recommended keywords and history first, then the
     * results of its providers as the keyword is typed.
     */
    public void startSearchActivity(Context context, String portalCode) {
        Intent intent = new Intent(context, BaseSearchActivity.class);
        intent.putExtra(ISearchPortalGetter.PARAM_SEARCH_PORTAL_CODE, portalCode);
        intent.putStringArrayListExtra(ISearchPortalGetter.PARAM_DEFAULT_PROVIDER_CODES,
                new ArrayList<>(getSearchPortalProviders(portalCode)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
