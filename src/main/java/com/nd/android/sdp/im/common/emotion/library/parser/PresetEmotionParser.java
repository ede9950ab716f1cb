package com.nd.android.sdp.im.common.emotion.library.parser;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Reads a group the app ships in its assets (emotions/&lt;group&gt;/smiley.xml).
 */
public class PresetEmotionParser extends DefaultEmotionParser {

    public PresetEmotionParser(IFileStragedy pFileStragedy) {
        super(pFileStragedy);
    }
}
