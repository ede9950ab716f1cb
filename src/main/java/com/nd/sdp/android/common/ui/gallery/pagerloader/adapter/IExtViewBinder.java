/*
 * Creates and binds the extension holder; creation receives the content container, and binding
 * runs after the content is bound.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

/**
 * 扩展项内容Binder
 * @param <T>
 * @param <V>
 */
public interface IExtViewBinder<T, V extends ExtViewHolder> {
    @NonNull
    V onCreateExternalViewHolder(@NonNull ViewGroup container);
    void onBindExternalViewHolder(V holder, T data);
}
