/*
 * Shows an APK's own icon, read through FileExplorerUtil.getApkIcon from pKey. When reading throws
 * or yields null, it falls back to a type icon looked up by file name in FileIconManager.
 * Subclasses change only that fallback, by overriding getDefaultIconByName.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.iconLoader.IconLoader;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public class ApkIconLoader implements IconLoader{
    
    @Override
    public void load(Context ctx, boolean isLocalFile, String pKey, String pDisplayName, ImageView ivFileIcon, DisplayImageOptions pOption,
                     HashMap<String, String> requestProertyHashMap) {
        Drawable icon = null;
        try {
            // Any exception here leaves icon null, so an unreadable package takes the fallback
            // branch instead of propagating to the caller.
            icon = FileExplorerUtil.getApkIcon(ctx, pKey);
        } catch (Exception e) {
            
        }
        if (icon == null) { // 若APK解析失败，则给默认Icon
            // Local files are matched by pKey, all others by pDisplayName.
            int defaultImageId = getDefaultIconByName(ctx, isLocalFile ? pKey : pDisplayName);
            ivFileIcon.setImageResource(defaultImageId);
        } else {
            ivFileIcon.setImageDrawable(icon);
        }
    }
    
    @Override
    public int getDefaultIconByName(Context pContext, String pFileName) {
        return FileIconManager.INSTANCE.getIconByFileName(pContext, pFileName);
    }
}
