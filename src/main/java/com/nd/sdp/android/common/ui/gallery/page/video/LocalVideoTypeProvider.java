/*
 * Registers LocalGalleryVideo with the pager's type pool. get() pairs that data class with a
 * GalleryVideoViewBinder, so pages holding local videos are bound by it. @Keep protects the class
 * from being stripped by code shrinking.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;

import java.util.AbstractMap;
import java.util.Map;

@Keep
public class LocalVideoTypeProvider implements TypeProvider {

    @Override
    public Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> get() {
        // A new binder instance is created on every call.
        return new AbstractMap.SimpleEntry<>(LocalGalleryVideo.class, new GalleryVideoViewBinder());
    }
}
