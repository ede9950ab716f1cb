/*
 * Maps content kinds between numeric codes and upper-case strings. Each constant keeps its code in
 * mValue. getType and getTypeByString look up a constant from a code or from text, getStringValue
 * turns a constant back into text, and isSupportedType checks a string against a fixed list.
 */
package com.nd.module_collections.sdk.bean;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public enum ContentType {
    /**
     * Codes 1 to 8 are fixed per constant and UNKNOWN is 0. getType relies on each code being
     * unique.
     */
    TEXT(1),
    LINK(2),
    IMAGE(3),
    AUDIO(4),
    VIDEO(5),
    FILE(6),
    GPS(7),
    RICHTEXT(8),
    UNKNOWN(0);

    /**
     * Case-sensitive names used both by the string lookups and by the supported list.
     */
    public static final String TEXT_TYPE = "TEXT";
    public static final String LINK_TYPE = "LINK";
    public static final String IMAGE_TYPE = "IMAGE";
    public static final String AUDIO_TYPE = "AUDIO";
    public static final String VIDEO_TYPE = "VIDEO";
    public static final String FILE_TYPE = "FILE";
    public static final String GPS_TYPE = "GPS";
    public static final String RICHTEXT_TYPE = "RICHTEXT";

    /**
     * Public and mutable. It is filled once when the class loads, in code order, and holds no
     * entry for UNKNOWN.
     */
    public static final ArrayList<String> sSupportedContentTypes = new ArrayList<String>();
    static {
        sSupportedContentTypes.add(TEXT_TYPE);
        sSupportedContentTypes.add(LINK_TYPE);
        sSupportedContentTypes.add(IMAGE_TYPE);
        sSupportedContentTypes.add(AUDIO_TYPE);
        sSupportedContentTypes.add(VIDEO_TYPE);
        sSupportedContentTypes.add(FILE_TYPE);
        sSupportedContentTypes.add(GPS_TYPE);
        sSupportedContentTypes.add(RICHTEXT_TYPE);
    }

    private int mValue;

    ContentType(int value) {
        this.mValue = value;
        // Boolean.FALSE unboxes to false, so this never prints.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the numeric code, such as 4 for AUDIO.
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Linear search over the constants (0 is UNKNOWN); an unknown code such as 9 gives null.
     */
    public static ContentType getType(int value) {
        for (ContentType type : ContentType.values()) {
            if (type.mValue == value) {
                return type;
            }
        }

        return null;
    }

    /**
     * Case-insensitive; "audio" gives AUDIO. Null, empty or unmatched text gives UNKNOWN, so callers
     * can switch on the result.
     */
    public static ContentType getTypeByString(String contentType) {
        ContentType type = null;
        // TextUtils.isEmpty treats null and the empty string alike, so neither reaches the
        // comparisons.
        if (!TextUtils.isEmpty(contentType)) {
            if (contentType.equalsIgnoreCase(TEXT_TYPE)) {
                type = ContentType.TEXT;
            }
            else if (contentType.equalsIgnoreCase(LINK_TYPE)) {
                type = ContentType.LINK;
            }
            else if (contentType.equalsIgnoreCase(IMAGE_TYPE)) {
                type = ContentType.IMAGE;
            }
            else if (contentType.equalsIgnoreCase(AUDIO_TYPE)) {
                type = ContentType.AUDIO;
            }
            else if (contentType.equalsIgnoreCase(VIDEO_TYPE)) {
                type = ContentType.VIDEO;
            }
            else if (contentType.equalsIgnoreCase(FILE_TYPE)) {
                type = ContentType.FILE;
            }
            else if (contentType.equalsIgnoreCase(GPS_TYPE)) {
                type = ContentType.GPS;
            }
            else if (contentType.equalsIgnoreCase(RICHTEXT_TYPE)) {
                type = ContentType.RICHTEXT;
            }
        }
        return type == null ? ContentType.UNKNOWN : type;
    }

    public static boolean isSupportedType(String contentType) {
        // An exact, case-sensitive match, so "AUDIO" is supported but "audio" is not, even though
        // getTypeByString accepts both. Null gives false.
        return contentType != null && sSupportedContentTypes.contains(contentType);
    }

    public String getStringValue() {
        String ct;
        // getType(mValue) finds this same constant because codes are unique, so the switch never
        // sees null.
        switch (ContentType.getType(mValue)) {
            case TEXT:
                ct = TEXT_TYPE;
                break;
            case LINK:
                ct = LINK_TYPE;
                break;
            case IMAGE:
                ct = IMAGE_TYPE;
                break;
            case AUDIO:
                ct = AUDIO_TYPE;
                break;
            case VIDEO:
                ct = VIDEO_TYPE;
                break;
            case FILE:
                ct = FILE_TYPE;
                break;
            case GPS:
                ct = GPS_TYPE;
                break;
            default:
                ct = TEXT_TYPE;
        }

        return ct;
    }
}
