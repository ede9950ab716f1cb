/*
 * Loader contract that CsImageLoader forwards to, implemented by ICsImageLoaderImp on top of the
 * library's ImageLoader singleton.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

public interface ICsImageLoader {
	void init(CsImageLoaderConfiguration con);
	boolean isInited();
	void displayImage(String uri, ImageView imageView, CsDisplayImageOptions options,
			CsImageLoadingListener listener);
	void loadImage(String uri, CsImageLoadingListener listener);
	void loadImage(String uri, CsDisplayImageOptions options,
			CsImageLoadingListener listener);
    /**
     * Returns the bitmap directly rather than through a listener; the implementation requires a
     * non-null targetImageSize.
     */
    Bitmap loadImageSync(String uri, CsTargetImageSize targetImageSize, CsDisplayImageOptions options);
	boolean removeFromMemCache(String imageUri);
	boolean removeFromDiscCache(final String imageUri, final CsDisplayImageOptions options);
	/**
	 * The implementation returns null for a null or empty URI.
	 */
	File getDiscCacheFile(final String imageUri,CsDisplayImageOptions options);
}
