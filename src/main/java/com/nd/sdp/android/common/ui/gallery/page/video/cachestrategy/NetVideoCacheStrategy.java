/*
 * Stores cached videos in the app files directory, each named by FileUtil.getMD5 of the full URI
 * string, so the same URI always maps to the same path.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.cachestrategy;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.sdp.android.common.ui.gallery.page.video.util.FileUtil;

import java.io.File;

public class NetVideoCacheStrategy implements IVideoCacheStrategy {

    private Context mContext;

    public NetVideoCacheStrategy(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public File getTempFile(Uri videoUri) {
        // The temp name is the final name plus a ".temp" suffix, so both files sit side by side in
        // one directory.
        String fileName = FileUtil.getMD5(videoUri.toString()) + ".temp";
        return new File(FileUtil.getAppFilesDir(mContext), fileName);
    }

    @NonNull
    @Override
    public File getFile(Uri videoUri) {
        String fileName = FileUtil.getMD5(videoUri.toString());
        return new File(FileUtil.getAppFilesDir(mContext), fileName);
    }
}
