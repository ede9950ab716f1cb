/*
 * Holds the shared key names for favorite content maps and a set of static helpers that convert
 * loosely typed values into strings, numbers or maps. The numeric helpers never throw on bad text.
 * They log a warning and fall back to -1 or to a default the caller gives. Subclasses can read a
 * field from a content map, pass it through parseString, and then through one of the number
 * parsers or parseMap.
 */
package com.nd.module_collections.sdk.operator.abs;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Map;

public abstract class AbstractFavoriteOperator {

    /**
     * Key strings for the fields of favorite content maps, kept in one place so code that writes a
     * content map and code that reads it use the same names.
     */
    public static final String RESULT_CONTENT = "text";
    public static final String RESULT_TYPE = "content_type";
    public static final String RESULT_MESSAGE_CONTENT = "content";
    public static final String RESULT_RICH = "rich";
    public static final String RESULT_SMILEY = "smiley";
    public static final String RESULT_IMAGE = "image";
    public static final String RESULT_AUDIO = "audio";
    public static final String RESULT_VIDEO = "video";
    public static final String RESULT_FILE = "file";
    public static final String RESULT_MIME = "mime";
    public static final String RESULT_DENTRYID = "dentryId";
    public static final String RESULT_MD5 = "md5";
    public static final String RESULT_SIZE = "size";
    public static final String RESULT_FILENAME = "filename";
    public static final String RESULT_DURATION = "dura";
    public static final String RESULT_COLLECTION_SELECTED = "selected_collection";
    public static final String RESULT_LINK = "link";
    public static final String RESULT_IMG = "img";
    public static final String RESULT_TITLE = "title";
    public static final String RESULT_SUMMARY = "summary";
    public static final String RESULT_LINK_WEB = "link_web";
    public static final String RESULT_HEIGHT = "height";
    public static final String RESULT_WIDTH = "width";
    public static final String RESULT_SRC = "src";
    public static final String RESULT_NAME = "name";
    public static final String RESULT_LOCALFILE = "local_path";
    public static final String RESULT_MESSAGE = "message";
    public static final String RESULT_FROM = "from";
    public static final String RESULT_SOURCE = "source";

    private static final String TAG = "FavoriteOperator";

    public AbstractFavoriteOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null for null input and returns a String unchanged; any other object goes through
     * String.valueOf, so an Integer 5 becomes "5".
     */
    protected static String parseString(Object content) {
        String result = null;
        if (content == null) {
            return result;
        }
        if (content instanceof String) {
            result = (String) content;
        } else {
            result = String.valueOf(content);
        }
        return result;
    }

    /**
     * Returns -1 for text that is not a valid int, such as "abc" or "3.5". Integer.parseInt throws
     * NumberFormatException for null as well, so null also gives -1, and a real "-1" cannot be
     * told apart from a failure.
     */
    protected static int parseInt(String content) {
        int result = -1;
        try {
            result = Integer.parseInt(content);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseInt Exception", e);
        }
        return result;
    }

    /**
     * Like parseInt above but with the caller's fallback: parseInt("12", 0) gives 12 and
     * parseInt("x", 0) gives 0.
     */
    protected static int parseInt(String content, int defauleValue) {
        int result = defauleValue;
        try {
            result = Integer.parseInt(content);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseInt Exception", e);
        }
        return result;
    }

    /**
     * Double.parseDouble throws NullPointerException rather than NumberFormatException for null,
     * so both are caught and the default is returned in either case.
     */
    protected static double parseDouble(String content, double defauleValue) {
        double result = defauleValue;
        try {
            result = Double.parseDouble(content);
        } catch (NumberFormatException | NullPointerException e) {
            Log.w(TAG, "parseDouble Exception", e);
        }
        return result;
    }

    /**
     * Long.parseLong throws NumberFormatException for null too, so null, empty or non-numeric text
     * all give -1.
     */
    protected static long parseLong(String content) {
        long result = -1;
        try {
            result = Long.parseLong(content);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseLong Exception", e);
        }
        return result;
    }

    /**
     * parseLong("7", 0L) gives 7 and parseLong("", 0L) gives 0.
     */
    protected static long parseLong(String content, long defauleValue) {
        long result = defauleValue;
        try {
            result = Long.parseLong(content);
        } catch (NumberFormatException e) {
            Log.w(TAG, "parseLong Exception", e);
        }
        return result;
    }

    /**
     * A Map is returned as it is and a String is parsed as JSON through ClientResourceUtils; null
     * or any other type gives null.
     */
    protected static Map parseMap(Object content) {
        Map result = null;

        if (content instanceof Map) {
            result = (Map) content;
        } else if (content instanceof String) {
            result = ClientResourceUtils.turnJsonStringToMap((String) content);
        }

        return result;
    }
}
