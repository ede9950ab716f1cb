package com.nd.android.sdp.im.common.emotion.library.utils;

import android.text.TextUtils;

/**
 * The types of emotion groups, as smiley.xml names them or as their numbers: emoji (typed into
 * text), picture, collection. Each is one bit of EmotionGlobalParams' types.
 */
public final class EmotionTypeUtils {

    public static final int TYPE_EMOJI = 2;
    public static final int TYPE_PICTURE = 4;
    public static final int TYPE_COLLECTION = 8;

    private EmotionTypeUtils() {
    }

    public static int strToInt(String type) {
        if (TextUtils.isEmpty(type)) {
            return TYPE_PICTURE;
        }
        switch (type) {
            case "emoji":
                return TYPE_EMOJI;
            case "picture":
                return TYPE_PICTURE;
            case "collection":
                return TYPE_COLLECTION;
            default:
                try {
                    return Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    return TYPE_PICTURE;
                }
        }
    }
}
