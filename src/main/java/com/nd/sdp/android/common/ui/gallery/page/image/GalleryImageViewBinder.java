/*
 * Creates, binds and recycles image page holders for the gallery pager. Each holder is inflated
 * from the image page layout and given the container, then filled by bindData and released by
 * recycle. The static ext factory wraps a new binder together with an extra view binder, so one
 * page can carry more views on top of the image.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtWrapViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.IExtViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.imapp.fix.Hack;

public class GalleryImageViewBinder<T extends GalleryImage> implements GalleryViewBinder<T, GalleryImagePageHolder<T>> {
    public GalleryImageViewBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public GalleryImagePageHolder<T> onCreateViewHolder(@NonNull ViewGroup container) {
        // The container supplies layout params but the view is not attached here. The same
        // container goes to the holder, which casts it to ViewPager.
        View imagePage = LayoutInflater.from(container.getContext())
                .inflate(R.layout.common_ui_gallery_page_image, container, false);
        return new GalleryImagePageHolder<>(imagePage, container);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryImagePageHolder<T> holder, T data) {
        holder.bindData(data);
    }

    @Override
    public void onRecycleViewHolder(@NonNull GalleryImagePageHolder<T> holder) {
        holder.recycle();
    }

    public static <T extends GalleryImage, V extends ExtViewHolder> ExtWrapViewBinder<T, V,
            GalleryImagePageHolder<T>, GalleryImageViewBinder<T>> ext(IExtViewBinder<T, V> extViewBinder) {
        return new ExtWrapViewBinder<>(new GalleryImageViewBinder<T>(), extViewBinder);
    }
}
