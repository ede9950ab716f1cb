/*
 * Service-loader entry that names MonetImageLoader as the implementation class for
 * GalleryImageLoader. provide hands back classes, not instances.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.monet.MonetImageLoader;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

/**
 * 注入点:<br/>
 * 提供实现类{@link MonetImageLoader}
 */
@Keep
public final class Provider_GalleryImageLoader implements IServiceProvider<GalleryImageLoader> {
    @Override
    public Collection<Class<? extends GalleryImageLoader>> provide() {
        return Arrays.asList(
                MonetImageLoader.class
        );
    }
}
