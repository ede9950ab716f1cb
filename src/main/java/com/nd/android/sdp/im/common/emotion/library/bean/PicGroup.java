package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * A group of picture emotions (sent as pictures): larger cells, 4 x 2 a page.
 */
public class PicGroup extends Group {

    public static final int DEFAULT_COLUMN = 4;
    public static final int DEFAULT_ROW = 2;

    public PicGroup(IFileStragedy pFileStragedy) {
        super(pFileStragedy);
    }

    @Override
    public int getColumn() {
        return DEFAULT_COLUMN;
    }

    @Override
    public int getRow() {
        return DEFAULT_ROW;
    }
}
