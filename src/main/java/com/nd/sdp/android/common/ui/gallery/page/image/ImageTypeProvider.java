/*
 * Registers the image page type: get pairs the GalleryImage class with a binder that builds its
 * pages. @Keep retains the class through code shrinking.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.AbstractMap;
import java.util.Map;

@Keep
public class ImageTypeProvider implements TypeProvider {

    public ImageTypeProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> get() {
        // Each call builds a new entry holding a new binder, so repeated calls never share a
        // binder instance. Subclasses such as OriginalImage are not listed here by class.
        return new AbstractMap.SimpleEntry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
                ? extends RecyclePagerAdapter.ViewHolder>>(GalleryImage.class,
                new GalleryImageViewBinder());
    }
}
