package com.nd.pbl.pblcomponent.sign.util;

import com.nd.sdp.im.common.utils.calendar.LunarUtils;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, as the sign-in calendar shows it under the day's number.
 */
public class LunarCalendar {

    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * The lunar date of a day (month 1-based): {year, month, day, 1 for a leap month else 0}.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        com.nd.sdp.im.common.utils.calendar.LunarCalendar lunar = LunarUtils.getLunarCalendar(calendar.getTime());
        return new int[]{lunar.getYear(), lunar.getMonth(), lunar.getDay(), lunar.isLeapMonth() ? 1 : 0};
    }

    /**
     * The day of a lunar date in words: 初一 to 初十, 十一 to 二十, 廿一 to 廿九, 三十.
     */
    public static String lunarToTextDay(int[] lunar) {
        int day = lunar[2];
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[(day - 1) / 10] + DAY_UNITS[day % 10];
    }
}
