/*
 * Maps kinds of media to int codes and back; getMediaType scans every value and returns NONE for a
 * code it does not know, so 4 gives NONE. The codes match the MediaStore.Files.FileColumns media
 * type constants.
 */
package com.nd.android.sdp.common.photopicker.entity;

import com.nd.sdp.imapp.fix.Hack;

public enum MediaType {
    NONE(0x0),
    IMAGE(0x01),
    AUDIO(0x02),
    VIDEO(0x03);

    private int mValue;

    private MediaType(int value) {
        mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return mValue;
    }

    public static MediaType getMediaType(int type) {
        for (MediaType mediaType : values()) {
            if (mediaType.mValue == type) {
                return mediaType;
            }
        }

        return NONE;
    }
}
