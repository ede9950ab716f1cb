package com.nd.smartcan.commons.util.helper;

import java.util.regex.Pattern;

/**
 * Regular-expression checks on names.
 */
public final class RegexUtil {

    private static final Pattern END_WITH_COUNT = Pattern.compile(".*\\(\\d+\\)$");

    private RegexUtil() {
    }

    /** True when the name ends with a counter such as "(3)". */
    public static boolean isEndWithCount(String str) {
        return str != null && END_WITH_COUNT.matcher(str).matches();
    }
}
