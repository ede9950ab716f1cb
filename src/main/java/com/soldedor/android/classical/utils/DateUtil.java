/*
 * Converts between date strings and millisecond timestamps with SimpleDateFormat, and turns
 * timestamps into hour, minute, month-age and relative display labels. Each method builds its own
 * formatter or Calendar per call, so no state is kept between calls and no formatter instance is
 * shared across threads. The parse methods return -1 when the text does not match the pattern and
 * log the ParseException. The display methods compare against System.currentTimeMillis(), so their
 * output depends on when they are called.
 */
package com.soldedor.android.classical.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <br>文件描述：对日期进行格式化处理的文件
 */
public class DateUtil {
    /**
     * 将日期字符串转换为时间戳
     *
     * @param dateStr 日期字符串（yyyy-MM-dd）
     * @return -1-表示转换失败
     */
    public static long parseDate(String dateStr) {
        // Stays -1 unless parsing succeeds; callers test for -1 to detect text that does not match
        // the pattern.
        long dateLong = -1;
        try {
            // The formatter uses the device's default locale and time zone, so "2015-03-05"
            // becomes local midnight of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateLong = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            Log.i("DateUtil", "ParseException", e);
        }
        return dateLong;
    }

    /**
     * 将日期字符串转换为时间戳
     *
     * @param dateStr 日期字符串
     * @param pattern 自定义格式
     * @return -1-表示转换失败
     */
    public static long parseDate(String dateStr, String pattern) {
        long dateLong = -1;
        try {
            // The pattern goes straight to SimpleDateFormat; a pattern it rejects throws
            // IllegalArgumentException, which the catch below does not handle.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            dateLong = sdf.parse(dateStr).getTime();
        } catch (ParseException e) {
            Log.i("DateUtil", "ParseException", e);
        }
        return dateLong;
    }

    /**
     * 格式化日期 2015-03-05
     *
     * @param date 时间戳
     */
    public static String formatDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The long is boxed and formatted as a Number of milliseconds; for example, 1425513600000
        // gives 2015-03-05 in a UTC+8 time zone.
        return sdf.format(date);
    }

    /**
     * 按自定义格式格式化日期
     *
     * @param date 时间戳
     */
    public static String formatDate(long date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    /**
     * 将时间字符串按自定义格式转换为时间戳
     *
     * @param timeStr 时间字符串
     * @param pattern 自定义格式
     * @return -1-表示转换失败
     */
    public static long parseTime(String timeStr, String pattern) {
        long timeLong = -1;
        try {
            SimpleDateFormat sdfTime = new SimpleDateFormat(pattern);
            timeLong = sdfTime.parse(timeStr).getTime();
        } catch (ParseException e) {
            Log.i("DateUtil", "ParseException", e);
        }
        return timeLong;
    }
    /**
     * 将时间（yyyy-MM-dd HH:mm:ss）字符串转换为时间戳
     *
     * @param timeStr 时间（yyyy-MM-dd HH:mm:ss）字符串
     * @return -1-表示转换失败
     */
    public static long parseTime(String timeStr) {
        long timeLong = -1;
        try {
            SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeLong = sdfTime.parse(timeStr).getTime();
        } catch (ParseException e) {
            Log.i("DateUtil", "ParseException", e);
        }
        return timeLong;
    }

    /**
     * 获取时间戳（到时）
     *
     * @return -1-表示转换失败
     */
    public static long getTimestampWithCurrentHour() {
        long result = -1;
        // Formatting to "yyyy-MM-dd HH" and then parsing the result back drops minutes, seconds
        // and milliseconds. For example, 14:37:05.250 becomes the timestamp of 14:00:00.000 on the
        // same day, in local time.
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH");
        try {
            String dateStr = sdfTime.format(new Date());
            result = sdfTime.parse(dateStr).getTime();
        } catch (ParseException e) {
            Log.i("DateUtil", "ParseException", e);
        }
        return result;
    }


    /**
     * Counts whole months from birthdayLong to now. It takes the full calendar-month difference
     * and subtracts one when today's day-of-month is still before the birthday's. Calendar.MONTH
     * is zero-based, but only differences are used, so the offset cancels out.
     */
    public static int getMonthsOfAge(long birthdayLong) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        Calendar calBirthday = Calendar.getInstance(Locale.CHINA);
        calBirthday.setTimeInMillis(birthdayLong);

        int yearDifference = cal.get(Calendar.YEAR) - calBirthday.get(Calendar.YEAR);
        int monthDifference = cal.get(Calendar.MONTH) - calBirthday.get(Calendar.MONTH);
        int dayDifference = cal.get(Calendar.DAY_OF_MONTH) - calBirthday.get(Calendar.DAY_OF_MONTH);

        int betweenMonths = 12 * yearDifference + monthDifference - (dayDifference >= 0 ? 0 : 1);
        return betweenMonths;
    }


    /**
     * 获取两个日期（生日+月龄（自定义月数））之间的月数
     *
     * @param birthdayLong 2003-11-26
     * @param thenTime     自定义（2013-6-11）
     */
    public static int getMonthsOfAge(long birthdayLong, long thenTime) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setTimeInMillis(thenTime);
        Calendar calBirthday = Calendar.getInstance(Locale.CHINA);
        calBirthday.setTimeInMillis(birthdayLong);

        //获取年份差值
        int yearDifference = cal.get(Calendar.YEAR) - calBirthday.get(Calendar.YEAR);
        //获取月份差值
        int monthDifference = cal.get(Calendar.MONTH) - calBirthday.get(Calendar.MONTH);
        //获取月－日（如“26”），11－26
        int dayDifference = cal.get(Calendar.DAY_OF_MONTH) - calBirthday.get(Calendar.DAY_OF_MONTH);

        // Example: from 2003-11-26 to 2013-06-11 the year difference is 10, the month difference
        // is 5-10 = -5 and the day difference is 11-26 = -15, so the result is 120 - 5 - 1 = 114
        // months.
        int betweenMonths = 12 * yearDifference + monthDifference - (dayDifference >= 0 ? 0 : 1);
        return betweenMonths;
    }

    /**
     * 获取小时(24)
     *
     * @param time
     */
    public static int getHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取分钟
     *
     * @param time
     */
    public static int getMinute(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 格式化显示日期
     *
     * @param time 要显示的时间戳
     */
    public static String formatShowDate(long time) {
        String result;
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // currentYear is read before calendar is moved to time below, so one Calendar serves for
        // both years.
        int currentYear = calendar.get(Calendar.YEAR);

        // time大于当前时间
        if ((currentTime - time) < 0) {
            result = formatDate(time, "MM-dd");
        }
        //小于1天
        else if (((currentTime - time) / (3600 * 1000)) < 24) {
            // The test uses elapsed hours, not calendar days. Anything under 24 hours old shows
            // "今天" even if it fell on the previous date; for example, 23 hours ago gives 23 < 24.
            result = "今天";
        }
        // 其他
        else {
            // 时间对应的年份
            calendar.setTimeInMillis(time);
            int targetYear = calendar.get(Calendar.YEAR);

            // Older items show month-day within the current year and the full date otherwise.
            if (currentYear == targetYear) {
                result = formatDate(time, "MM-dd");
            } else {
                result = formatDate(time, "yyyy-MM-dd");
            }
        }
        return result;
    }

    /**
     * 格式化显示时间
     *
     * @param time 要显示的时间戳
     */
    public static String formatShowTime(long time) {
        // Delegates with the year-to-minute pattern, which is used for the future and
        // older-than-a-day cases.
        return formatShowTime(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 格式化显示时间
     *
     * @param time    要显示的时间戳
     * @param pattern 时间格式
     */
    public static String formatShowTime(long time, String pattern) {
        String result;
        long currentTime = System.currentTimeMillis();
        // The branches divide elapsed milliseconds with integer division, so each unit is
        // truncated; for example, 90 seconds shows "1分钟前".
        long delta = currentTime - time;
        if (delta < 0) {        // time大于当前时间
            result = formatDate(time, pattern);
        } else if ((delta / (60 * 1000)) == 0) {
            result = "刚刚";
        } else if ((delta / (60 * 1000)) < 60) {
            result = (delta / (60 * 1000)) + "分钟前";
        } else if ((delta / (60 * 60 * 1000)) < 24) {
            // Example: a delta of 5,400,000 ms (90 minutes) fails the under-60-minutes test, gives
            // 1 hour, and 90 % 60 = 30, so the text is "1小时30分钟前".
            result = (delta / (60 * 60 * 1000)) + "小时" + ((delta / (60 * 1000)) % 60) + "分钟前";
        } else if (((float) delta / (float) (1 * 24 * 3600 * 1000)) <= 1) {
            result = "昨天";
        } else {
            result = formatDate(time, pattern);
        }
        return result;
    }
}
