/*
 * Contract for putting a file's icon into an ImageView: load shows it from a path, Uri or file
 * name, and getDefaultIconByName maps a file name to a drawable resource id.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public interface IconLoader {

    /**
     * 加载文件icon到ivFileIcon
     * @param isLocalFile 是否本地文件
     * @param pKey 文件路径或Uri
     * @param pDisplayName 文件名
     */
    void load(Context ctx, boolean isLocalFile, String pKey, String pDisplayName, ImageView ivFileIcon, DisplayImageOptions pOption, HashMap<String, String> requestProertyHashMap);
    
    int getDefaultIconByName(Context pContext, String  pFileName);
}
