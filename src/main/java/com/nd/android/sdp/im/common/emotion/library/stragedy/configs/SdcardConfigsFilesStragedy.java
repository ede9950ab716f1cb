/*
 * Opens the smiley.xml of one group from a folder under the sdcard emotion directory, the folder
 * being named by the group id given at construction.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.utils.FileUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SdcardConfigsFilesStragedy implements IConfigFileStragedy {
    private String mGroupId;
    private Context mContext;

    public SdcardConfigsFilesStragedy(Context pContext, String pGroupId) {
        this.mGroupId = pGroupId;
        this.mContext = pContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public InputStream getConfig() throws IOException {
        // The path is rebuilt on each call, so a missing file reaches the caller as
        // FileNotFoundException, an IOException, and never as a null stream.
        File file =
                new File(FileUtils.getSdcardEmotionDir(mContext).getAbsolutePath()
                        + "/" + mGroupId + "/smiley.xml");
        InputStream inputStream = new FileInputStream(file);
        return inputStream;
    }
}
