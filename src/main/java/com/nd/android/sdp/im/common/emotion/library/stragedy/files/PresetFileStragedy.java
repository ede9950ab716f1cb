/*
 * Builds asset URIs for preset emotions bundled under assets/emotions/<group>/: thumbnails live in
 * thumbnail_res, large images in res, and the group icon sits at the group root. The size lookup
 * opens the large image from res directly through the AssetManager.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;
import android.content.res.AssetManager;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * 默认的取文件的路径的策略
 */
public class PresetFileStragedy implements IFileStragedy, Serializable{
    public PresetFileStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getImagePath(final String pGroupName, final String pFileName, final String pExt) {
        return "assets://emotions/" + pGroupName + "/thumbnail_res/" + pFileName + "." + pExt;
    }

    @Override
    public String getImagePath(final String pGroupName, final String pFileName, final String pExt, final int extType) {
        String imageFolderName = "/thumbnail_res/";
        if(1 == extType) imageFolderName = "/res/";
        return "assets://emotions/" + pGroupName + imageFolderName + pFileName + "." + pExt;

    }

    @Override
    public String getIconPath(final String pGroupName, final String pFileName, final String pExt) {
        String path;
        path = "assets://emotions/" + pGroupName + "/" + pFileName;
        // Skips appending when the name already carries the extension: "icon.png" with png stays
        // as is, "icon" becomes icon.png.
        if (!path.contains("." + pExt)) {
            path += "." + pExt;
        }
        return path;
    }

    @Override
    public long getFileSize(final Context pContext, final String pGroupName, final String pFileName, final String pExt) {
        AssetManager mngr = pContext.getAssets();
        InputStream is = null;
        long l = 0;
        try {
            is = mngr.open("emotions/" + pGroupName + "/res/" + pFileName + "." + pExt);
            if (is != null) {
                l = is.available();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return l;
    }
}
