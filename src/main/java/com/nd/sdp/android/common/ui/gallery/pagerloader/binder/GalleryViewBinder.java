/*
 * Contract for a binder of one data type T: onCreateViewHolder makes a holder under the parent,
 * onBindViewHolder fills it with one item, and onRecycleViewHolder releases it.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.binder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

public interface GalleryViewBinder<T extends GalleryData, VH extends RecyclePagerAdapter.ViewHolder> {

    VH onCreateViewHolder(@NonNull ViewGroup p);

    void onRecycleViewHolder(@NonNull VH holder);

    void onBindViewHolder(@NonNull VH holder, T data);
}
