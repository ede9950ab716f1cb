/*
 * Maps each kind of reminder content to the MIME string getValue returns. Only the forward mapping
 * exists here: the enum offers no lookup from a MIME string back to a constant.
 */
package com.nd.android.im.remind.sdk.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 闹钟内容的Mime类型
 *
 */
public enum RemindContentMime {

    /**
     * "text/plain"
     */
    TEXT("text/plain"),

    /**
     * image/jpeg
     */
    IMAGE("image/jpeg"),

    /**
     * audio/amr
     */
    AUDIO("audio/amr"),

    /**
     * video/mp4
     */
    VIDEO("video/mp4"),

    /**
     * file/msword
     */
    FILE("file/msword");


    private String mValue="";

    RemindContentMime(String pValue)
    {
        mValue=pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue()
    {
        return mValue;
    }
}
