/*
 * Turns an image reference into a download URL. A value containing a slash is returned unchanged
 * as a ready URL. Any other value is treated as a content-service dentry id and resolved at a size
 * bucket, with the WebP parameter added.
 */
package com.nd.ent.glide;

import android.util.Log;

import com.nd.smartcan.content.CsManager;

public class CSImageUrlCreator implements IImageUrlCreator {
	private static final String TAG = "CSImageUrlCreator";
	private final int mSize;
	private String mImageInfo = DEFAULT_IMAGE_INFO;

	public CSImageUrlCreator(String imageInfo) {
		mImageInfo = imageInfo;
		mSize = DEFAULT_SIZE;
	}

	public CSImageUrlCreator(String imageInfo, int size) {
		mImageInfo = imageInfo;
		mSize = size;
	}

	@Override
	public String getUrl() {
		String url;
		if (mImageInfo.contains("/")) {
			url = mImageInfo;
			Log.i(TAG, "Image url = " + url);
		} else {
			// With DEFAULT_SIZE, getCsImageSize yields null rather than a bucket.
			url = CsManager.getDownCsUrlByRangeDen(mImageInfo, EntGlide.getCsImageSize(mSize));
			url = EntGlide.tryAddExtWebP(url);
			Log.i(TAG, "Image url = " + url);
		}
		return url;
	}

	@Override
	public String getDentryId() {
		return mImageInfo;
	}

	@Override
	public int getSize() {
		return mSize;
	}


}
