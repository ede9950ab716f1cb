/*
 * Shows a video thumbnail by building a MediaStore content Uri from the file's database id, found
 * by FileExplorerUtil.getDbId, and passing it to Universal Image Loader. It has no fallback icon,
 * so getDefaultIconByName returns 0.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.iconLoader.IconLoader;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class VideoIconLoader implements IconLoader {

	@Override
	public void load(Context ctx, boolean isLocalFile, String pKey, String pDisplayName, ImageView ivFileIcon,
	                 DisplayImageOptions pOption, HashMap<String, String> requestProertyHashMap){
	    String url = "";
	    
		try {
		    // If getDbId throws, url stays empty and nothing is displayed, so the view keeps
		    // whatever image it already had.
		    url = "content://media/external/video/media/" + FileExplorerUtil.getDbId(ctx, pKey, true);
        } catch (Exception e) {}
	    
		// url is empty only when the lookup threw; any value getDbId returns still gives a
		// non-empty Uri.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, ivFileIcon, new DisplayImageOptions.Builder().cloneFrom(pOption).extraForDownloader(requestProertyHashMap).build(), (ImageLoadingListener)null);
		}
	}

    @Override
    public int getDefaultIconByName(Context pContext, String pFileName) {
        return 0;
    }
}
