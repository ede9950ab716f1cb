package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Implemented by a provider that sets how its results are listed: whether its section has a
 * header and a footer, and on its own "more" page the list's layout manager and decoration
 * (null keeps the default).
 */
public interface ISearchListViewConfig {

    boolean isHeaderItemEnabled();

    boolean isFooterItemEnabled();

    LinearLayoutManager getLayoutManager(Context context);

    RecyclerView.ItemDecoration getItemDecoration(Context context);
}
