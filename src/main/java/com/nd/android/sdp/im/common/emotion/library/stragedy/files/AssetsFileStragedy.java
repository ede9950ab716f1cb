package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * The files of a group in the assets' emotion folder: emotion/&lt;group&gt;/res for the pictures,
 * thumbnail_res for the thumbnails, the tab icons in the group's folder.
 */
public class AssetsFileStragedy implements IFileStragedy, Serializable {

    private static final String ROOT = "emotion/";

    public AssetsFileStragedy() {
    }

    @Override
    public String getImagePath(String pGroupName, String pFileName, String pExt) {
        // Without a type, the thumbnail folder is used.
        return getImagePath(pGroupName, pFileName, pExt, 0);
    }

    @Override
    public String getImagePath(String pGroupName, String pFileName, String pExt, int extType) {
        return "assets://" + ROOT + pGroupName + (extType == 1 ? "/res/" : "/thumbnail_res/") + pFileName + "." + pExt;
    }

    @Override
    public String getIconPath(String pGroupName, String pFileName, String pExt) {
        String path = "assets://" + ROOT + pGroupName + "/" + pFileName;
        // The extension is added only when the name lacks it: "tab" becomes tab.png, while
        // "tab.png" stays as it is.
        return path.endsWith("." + pExt) ? path : path + "." + pExt;
    }

    @Override
    public long getFileSize(Context pContext, String pGroupName, String pFileName, String pExt) {
        try (InputStream in = pContext.getAssets().open(ROOT + pGroupName + "/res/" + pFileName + "." + pExt)) {
            // Measures the full picture by the stream's available(); a missing file gives 0.
            return in.available();
        } catch (IOException e) {
            return 0;
        }
    }
}
