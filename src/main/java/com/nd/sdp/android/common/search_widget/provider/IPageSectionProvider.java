package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.sdp.android.common.search_widget.view.ISearchHandler;

import rx.Observable;

/**
 * A section of a portal's page shown before anything is searched; sections of higher priority
 * come first. A provider with no data for the page sends nothing and shows no section.
 */
public interface IPageSectionProvider<T> {

    /** The portal whose page shows this section; null for the sections every portal shows. */
    String getPortalCode();

    int getPriority();

    Observable<T> getDataObservable(Context context, ISearchHandler searchHandler);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder, T data, ISearchHandler handler);

    void onViewRecycled(RecyclerView.ViewHolder holder);
}
