/*
 * Formats a time in epoch milliseconds with a SimpleDateFormat pattern, in the default locale and
 * time zone.
 */
package com.soldedor.android.classical.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for display.
 */
public class TimeUtil {

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
