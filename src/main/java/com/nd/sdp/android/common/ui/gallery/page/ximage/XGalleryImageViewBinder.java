/*
 * Creates and binds tiled image pages for the gallery pager: it inflates the page layout without
 * attaching it to the container and hands that container to the holder, which casts it to
 * ViewPager. Binding and recycling go straight to the holder's bindData and recycle.
 */
package com.nd.sdp.android.common.ui.gallery.page.ximage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;

/**
 * 图片页的元素绑定
 */
public class XGalleryImageViewBinder implements GalleryViewBinder<XGalleryImage, XGalleryImagePageHolder> {
    @Override
    public XGalleryImagePageHolder onCreateViewHolder(@NonNull ViewGroup container) {
        final View imagePage = LayoutInflater.from(container.getContext()).inflate(R.layout.common_ui_gallery_page_ximage, container, false);
        return new XGalleryImagePageHolder(imagePage, container);
    }

    @Override
    public void onBindViewHolder(@NonNull XGalleryImagePageHolder holder, XGalleryImage data) {
        holder.bindData(data);
    }

    @Override
    public void onRecycleViewHolder(@NonNull XGalleryImagePageHolder holder) {
        holder.recycle();
    }
}
