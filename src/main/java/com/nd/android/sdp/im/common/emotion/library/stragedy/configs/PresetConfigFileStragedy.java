/*
 * Opens a group's smiley.xml from the app's assets at a path fixed at construction; the protected
 * constructor lets a subclass choose another root folder.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * The smiley.xml of a group the app ships: assets/emotions/&lt;group&gt;/smiley.xml.
 */
public class PresetConfigFileStragedy implements IConfigFileStragedy {

    private final Context mContext;
    private final String mPath;

    public PresetConfigFileStragedy(Context pContext, String pGroupId) {
        this(pContext, "emotions/", pGroupId);
    }

    protected PresetConfigFileStragedy(Context pContext, String pRoot, String pGroupId) {
        mContext = pContext;
        mPath = pRoot + pGroupId + "/smiley.xml";
    }

    @Override
    public InputStream getConfig() throws IOException {
        // Opens a new stream on each call and the caller closes it; a missing file throws
        // IOException.
        return mContext.getAssets().open(mPath);
    }
}
