/*
 * Formats the current time or a millisecond timestamp as text. It uses either the shared
 * SimpleDateFormat constants, which are locked while formatting because SimpleDateFormat keeps
 * mutable state, or a new formatter built from a pattern on each call.
 */
package com.nd.smartcan.commons.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public final class DateUtil {

    /**
     * getTime formats with this one; all four constants follow the device's default locale as it
     * was when the class loaded.
     */
    public static final SimpleDateFormat NOW_TIME_SEC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final SimpleDateFormat NOW_TIME_MIN = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /** The day only. */
    public static final SimpleDateFormat STR_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /** For names: no separators. */
    public static final SimpleDateFormat STR_TIME = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    private DateUtil() {
    }

    /** Now, in the given format. */
    public static String getDateString(SimpleDateFormat format) {
        // Locking on the given format object lets threads that share a constant take turns with
        // it.
        synchronized (format) {
            return format.format(new Date());
        }
    }

    public static String getDateStringFromMillisecond(long millis, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(millis));
        }
    }

    public static String getDateFormatString(long millis, String pattern) {
        // A fresh formatter on each call needs no lock, at the cost of building one every time.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Now, as yyyy-MM-dd HH:mm:ss. */
    public static String getTime() {
        return getDateString(NOW_TIME_SEC);
    }
}
