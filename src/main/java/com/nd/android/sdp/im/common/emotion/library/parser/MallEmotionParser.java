package com.nd.android.sdp.im.common.emotion.library.parser;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * Reads a group installed from the emotion mall (its package folder's smiley.xml).
 */
public class MallEmotionParser extends DefaultEmotionParser {

    public MallEmotionParser(IFileStragedy pFileStragedy) {
        super(pFileStragedy);
    }
}
