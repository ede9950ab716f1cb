package com.nd.sdp.android.common.ui.gallery.page.ximage;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Registers the large-picture page (named in the manifest's meta-data, as the other pages are) for
 * the XGalleryImage data the JS gallery makes of pictures too large for one bitmap.
 */
@Keep
public class XImageTypeProvider implements TypeProvider {

    @Override
    public Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> get() {
        return new AbstractMap.SimpleEntry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
                ? extends RecyclePagerAdapter.ViewHolder>>(XGalleryImage.class, new XGalleryImageViewBinder());
    }
}
