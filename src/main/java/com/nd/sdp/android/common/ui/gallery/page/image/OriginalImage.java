/*
 * Extends a gallery image with a URI for the original image, held final and non-null.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class OriginalImage extends GalleryImage {
    @NonNull
    public final Uri originalUri;

    protected OriginalImage(Uri thumbUri, Uri uri, @NonNull Uri originalUri) {
        super(thumbUri, uri);
        this.originalUri = originalUri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 如果OriginalUri为空则降级为GalleryImage
     *
     * @param thumbPath 缩略图的uri
     * @param uriPath   普通图的uri
     * @param originUri 原图的uri
     */
    public static GalleryImage newOriginal(Uri thumbPath, Uri uriPath, @Nullable Uri originUri) {
        // A null originUri, or one whose string form is empty, gives a plain GalleryImage instead.
        // Callers must check the runtime type before reading originalUri.
        if (originUri == null || TextUtils.isEmpty(originUri.toString())) {
            return new GalleryImage(thumbPath, uriPath);
        }
        return new OriginalImage(thumbPath, uriPath, originUri);
    }
}
