package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

/**
 * A file's icon: by its type (mime type, name or extension), and shown in a view, a picture's,
 * video's or package's own image where it has one.
 */
public interface IFileIconManager {

    int getIconByMime(Context pContext, String mime);

    int getIconByFileName(Context pContext, String pFileName);

    int getIconByExt(Context pContext, String pExt);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions,
                     HashMap<String, String> pRequestProertyHashMap);
}
