/*
 * Holds the URIs for one gallery image page, a thumbnail and the displayed image, plus two cache
 * flags that the page holder passes unchanged to the image loader. The constructor is protected,
 * so instances come from newImage or a subclass factory.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;
import com.nd.sdp.imapp.fix.Hack;

public class GalleryImage implements GalleryData {
    public Uri thumbUri;
    public Uri uri;
    /**
     * 是否废弃缓存 默认false
     */
    public boolean invalidateCache = false;
    /**
     * 是否跳过内存缓存 默认false
     */
    public boolean skipMemoryCache = false;

    protected GalleryImage(Uri thumbUri, Uri uri) {
        this.thumbUri = thumbUri;
        this.uri = uri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The uri must be non-null and is checked through Preconditions, while thumbUri may be null.
     */
    public static GalleryImage newImage(@Nullable Uri thumbUri, @NonNull Uri uri) {
        Preconditions.checkNotNull(uri, "Image Uri cannot be null");
        return new GalleryImage(thumbUri, uri);
    }
}
