/*
 * Turns a content binder plus an extension binder into one binder that the adapter can register
 * for a data class. Creation asks the content binder for its holder first, because the extension
 * view needs that holder's container as its parent. Binding fills the content and then the
 * extension. Recycling goes only to the content binder, since the extension binder interface has
 * no recycle step.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 扩展项内容Binder
 * @param <T> GalleryData数据对象子类
 * @param <E> 扩展外布局ViewHolder
 * @param <P> 原内容布局ViewHolder
 * @param <R> 原内容布局绑定器
 */
public class ExtWrapViewBinder<T extends GalleryData,
        E extends ExtViewHolder,
        P extends ExtendablePageHolder<T>,
        R extends GalleryViewBinder<T, P>>
        implements GalleryViewBinder<T, ExtPageHolder<T, P, E>> {

    private final R mWrappedViewBinder;
    private final IExtViewBinder<T, E> mViewBinder;

    public ExtWrapViewBinder(R wrappedViewBinder, IExtViewBinder<T, E> viewBinder) {
        mWrappedViewBinder = wrappedViewBinder;
        mViewBinder = viewBinder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public ExtPageHolder<T, P, E> onCreateViewHolder(@NonNull ViewGroup container) {
        P extendablePageHolder = mWrappedViewBinder.onCreateViewHolder(container);
        FrameLayout itemContainer = extendablePageHolder.getContainer();
        // The extension binder receives the content container, and the view it returns is then
        // added to that container as its last child, so it is drawn over the existing content.
        E extViewHolder = mViewBinder.onCreateExternalViewHolder(itemContainer);
        // The extension layer covers the whole content container.
        itemContainer.addView(extViewHolder.itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ExtPageHolder<>(extendablePageHolder, extViewHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull ExtPageHolder<T, P, E> holder, T data) {
        // Content is bound before the extension, so the extension is bound on a page whose content
        // already shows this data.
        holder.bindData(data);
        mViewBinder.onBindExternalViewHolder(holder.getExtHolder(), data);
    }

    @Override
    public void onRecycleViewHolder(@NonNull ExtPageHolder<T, P, E> holder) {
        P wrappedHolder = holder.getWrappedHolder();
        mWrappedViewBinder.onRecycleViewHolder(wrappedHolder);
    }
}
