package com.nd.smartcan.selfimageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * The size, in pixels, that a loaded image is scaled down to.
 */
public class CsTargetImageSize {

    private final ImageSize mImageSize;

    public CsTargetImageSize(int width, int height) {
        mImageSize = new ImageSize(width, height);
    }

    public ImageSize getImageSize() {
        return mImageSize;
    }
}
