/*
 * Hands image display to Universal Image Loader's shared ImageLoader, which loads and decodes the
 * picture into the view. It has no fallback icon of its own, so getDefaultIconByName returns 0.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader.impl;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.iconLoader.IconLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class ImageIconLoader implements IconLoader {

	@Override
	public void load(Context ctx, boolean isLocalFile, String pKey, String pDisplayName, ImageView ivFileIcon,
	                 DisplayImageOptions pOption, HashMap<String, String> requestProertyHashMap) {
		String url = pKey;
		if (isLocalFile && Scheme.ofUri(pKey) != Scheme.FILE) {
			url = Scheme.FILE.wrap(pKey);
		}
		// The caller's options are cloned, so the request headers are attached as downloader
		// extras without changing pOption.
		ImageLoader.getInstance().displayImage(url, ivFileIcon, new DisplayImageOptions.Builder().cloneFrom(pOption).extraForDownloader(requestProertyHashMap).build(), (ImageLoadingListener)null);
	}

    @Override
    public int getDefaultIconByName(Context pContext, String pFileName) {
        return 0;
    }
}
