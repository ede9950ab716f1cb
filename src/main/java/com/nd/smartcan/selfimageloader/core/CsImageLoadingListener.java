/*
 * Callback contract for image load events. ICsImageLoaderImp wraps a non-null implementation in
 * ImageLoadingListenerImp before handing it to the library loader, and passes null when no
 * listener is given.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.smartcan.selfimageloader.core.assist.CsFailReason;

public interface CsImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, CsFailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
	
    /**
     * 下载进度
     * @param current 当前进度
     * @param total 总进度
     */
    void onLoadingProgress(long current, long total);
}
