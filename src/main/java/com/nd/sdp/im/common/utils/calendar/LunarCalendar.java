package com.nd.sdp.im.common.utils.calendar;

/**
 * A date of the Chinese lunar calendar.
 */
public class LunarCalendar {

    private final int mYear;
    private final int mMonth;
    private final int mDay;
    private final boolean mLeapMonth;

    public LunarCalendar(int year, int month, int day, boolean leapMonth) {
        mYear = year;
        mMonth = month;
        mDay = day;
        mLeapMonth = leapMonth;
    }

    /** The Gregorian year in which this lunar year begins. */
    public int getYear() {
        return mYear;
    }

    /** 1 to 12. */
    public int getMonth() {
        return mMonth;
    }

    /** 1 to 30. */
    public int getDay() {
        return mDay;
    }

    public boolean isLeapMonth() {
        return mLeapMonth;
    }
}
