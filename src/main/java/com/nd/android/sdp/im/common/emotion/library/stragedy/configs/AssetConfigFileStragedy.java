package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

/**
 * The smiley.xml of a group in the assets' emotion folder: assets/emotion/&lt;group&gt;/smiley.xml.
 */
public class AssetConfigFileStragedy extends PresetConfigFileStragedy {

    public AssetConfigFileStragedy(Context pContext, String pGroupId) {
        super(pContext, "emotion/", pGroupId);
    }
}
