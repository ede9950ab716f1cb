/*
 * Implemented by a module to supply one gallery data class paired with the binder for it;
 * TypePoolLoader instantiates implementations named in manifest metadata and calls get once on
 * each.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.typepool;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.util.Map;

/**
 * 在Module下需要实现这个接口
 * 当需要实现 @see RecyclePagerAdapter.onCreateViewHolder()
 * 时，可基于该接口实现逻辑
 */
public interface TypeProvider {
    Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> get();
}
