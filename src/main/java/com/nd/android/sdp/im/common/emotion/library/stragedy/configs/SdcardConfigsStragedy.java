/*
 * Lists user emotion packages through FileUtils, but only while external storage is mounted.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;
import android.os.Environment;

import com.nd.android.sdp.im.common.emotion.library.utils.FileUtils;
import com.nd.sdp.imapp.fix.Hack;

public class SdcardConfigsStragedy implements IConfigsStragedy {
    public SdcardConfigsStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String[] getConfigs(Context pContext) {
        // Any other storage state, including read-only, returns null instead of an empty array.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        return FileUtils.getUserEmotionPkgs();
    }
}
