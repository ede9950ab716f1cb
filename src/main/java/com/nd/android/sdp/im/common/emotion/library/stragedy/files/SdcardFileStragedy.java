package com.nd.android.sdp.im.common.emotion.library.stragedy.files;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.utils.FileUtils;

import java.io.File;
import java.io.Serializable;

/**
 * The files of an installed emotion package: &lt;package&gt;/res for the pictures, thumbnail_res
 * for the thumbnails, the tab icons in the package's folder.
 */
public class SdcardFileStragedy implements IFileStragedy, Serializable {

    private final String mRoot;

    public SdcardFileStragedy(Context pContext, String pGroupId) {
        // The root is looked up once here, so a folder change after construction is not seen by
        // this instance.
        mRoot = FileUtils.getSdcardEmotionDir(pContext).getAbsolutePath();
    }

    @Override
    public String getImagePath(String pGroupName, String pFileName, String pExt) {
        return getImagePath(pGroupName, pFileName, pExt, 0);
    }

    @Override
    public String getImagePath(String pGroupName, String pFileName, String pExt, int extType) {
        return "file://" + mRoot + "/" + pGroupName + (extType == 1 ? "/res/" : "/thumbnail_res/") + pFileName + "." + pExt;
    }

    @Override
    public String getIconPath(String pGroupName, String pFileName, String pExt) {
        String path = "file://" + mRoot + "/" + pGroupName + "/" + pFileName;
        // Adds the extension only when the name lacks it, the same way the assets strategy does.
        return path.endsWith("." + pExt) ? path : path + "." + pExt;
    }

    @Override
    public long getFileSize(Context pContext, String pGroupName, String pFileName, String pExt) {
        // File.length() returns 0 when the file is missing, so a missing picture reads as size 0.
        return new File(mRoot + "/" + pGroupName + "/res/" + pFileName + "." + pExt).length();
    }
}
