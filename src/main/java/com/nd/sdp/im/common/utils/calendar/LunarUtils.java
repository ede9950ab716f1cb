package com.nd.sdp.im.common.utils.calendar;

import android.icu.util.ChineseCalendar;

import java.util.Date;

/**
 * Conversion of dates to the Chinese lunar calendar (through ICU's ChineseCalendar).
 */
public final class LunarUtils {

    /** ICU counts Chinese years from 2637 BC. */
    private static final int ICU_EXTENDED_YEAR_OFFSET = 2637;

    private LunarUtils() {
    }

    public static LunarCalendar getLunarCalendar(Date date) {
        ChineseCalendar calendar = new ChineseCalendar(date);
        int year = calendar.get(ChineseCalendar.EXTENDED_YEAR) - ICU_EXTENDED_YEAR_OFFSET;
        int month = calendar.get(ChineseCalendar.MONTH) + 1;
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return new LunarCalendar(year, month, day, leap);
    }
}
