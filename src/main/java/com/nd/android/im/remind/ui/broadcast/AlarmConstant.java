/*
 * Shared string keys naming alarm info, alarm position and alarm count.
 */
package com.nd.android.im.remind.ui.broadcast;

public final class AlarmConstant {
    public static final String ALARM_INFO = "ALARM_INFO";
    public static final String ALARM_POSITION = "ALARM_POSITION";
    public static final String ALARM_COUNT = "ALARM_COUNT";
}
