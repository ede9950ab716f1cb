/*
 * Describes one image page by its thumbnail uri, full image uri and two cache flags, and chooses
 * between this tiled type and OriginalImage by image size.
 */
package com.nd.sdp.android.common.ui.gallery.page.ximage;

import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;

/**
 * 大图展示对象
 */
public class XGalleryImage implements GalleryData {
    public Uri thumbUri;
    public Uri uri;

    /**
     * Both default to false; the page holder passes them to loadImage, where invalidateCache adds
     * a modification check to the request and skipMemoryCache is handed to the request's
     * skipMemoryCache.
     */
    public boolean invalidateCache = false;
    public boolean skipMemoryCache = false;

    protected XGalleryImage(Uri thumbUri, Uri uri) {
        this.thumbUri = thumbUri;
        this.uri = uri;
    }

    /**
     * 查看原图
     *
     * @param thumbUri    缩略图Uri
     * @param originalUri 原图Uri
     * @return 原图模式展示对象
     */
    public static GalleryData newOriginal(@Nullable Uri thumbUri, @NonNull Uri originalUri) {
        Preconditions.checkNotNull(originalUri, "Image Uri cannot be null");
        return new XGalleryImage(thumbUri, originalUri);
    }

    /**
     * 查看原图
     *
     * @param largeWidth  原图的宽
     * @param largeHeight 原图的高
     * @param thumbUri    缩略图Uri
     * @param largeUri    大图Uri
     * @param originalUri 原图Uri
     * @return 原图模式展示对象
     */
    public static GalleryData newOriginal(int largeWidth, int largeHeight, Uri thumbUri, Uri largeUri, @Nullable Uri originalUri) {
        // Compares the large image size with the largest bitmap a Canvas reports it can draw. If
        // either side is bigger, for example 3000 by 9000 against a limit of 8192, this tiled type
        // is returned with the original uri when given and the large uri otherwise; if both fit,
        // OriginalImage handles it.
        Canvas canvas = new Canvas();
        int MAX_WIDTH = canvas.getMaximumBitmapWidth();
        int MAX_HEIGHT = canvas.getMaximumBitmapHeight();

        if (largeWidth > MAX_WIDTH || largeHeight > MAX_HEIGHT) {
            return newOriginal(thumbUri, originalUri != null ? originalUri : largeUri);
        } else {
            return OriginalImage.newOriginal(thumbUri, largeUri, originalUri);
        }
    }
}
