package com.nd.android.sdp.common.photoviewpager.view;

import android.net.Uri;

/**
 * Where a {@link SubsamplingScaleImageView} reads its image from.
 */
public final class ImageSource {

    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * An image at a file or content Uri.
     */
    public static ImageSource uri(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("Uri must not be null");
        }
        return new ImageSource(uri);
    }

    public Uri getUri() {
        return uri;
    }
}
