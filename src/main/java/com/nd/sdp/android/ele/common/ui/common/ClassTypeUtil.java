package com.nd.sdp.android.ele.common.ui.common;

/**
 * The JSON "type" of a condition view: its class's simple name in lower case, for example
 * "panelfilterview".
 */
public class ClassTypeUtil {

    public static String getType(Class clazz) {
        return clazz != null ? clazz.getSimpleName().toLowerCase() : null;
    }
}
