/*
 * Converts between date strings, Date objects and epoch milliseconds using the pattern constants,
 * and renders times for display: a friendly form whose precision depends on how the time relates
 * to today and this year, and clock-style durations. Parsing and formatting use a new US-locale
 * SimpleDateFormat per call in the default time zone.
 */
package com.torsavio.smartbaseutils.utils;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Desc 时间工具类
 */
public class TimeUtils {

    /**
     * The F_ patterns drive getFriendlyDate: FULL adds the year, F_MID shows month and day,
     * F_SIMPLE only the clock time.
     */
    public final static String FORMAT_STYLE_FULL = "yyyy-M-d HH:mm";
    public final static String FORMAT_STYLE_F_MID = "M-d HH:mm";
    public final static String FORMAT_STYLE_F_SIMPLE = "HH:mm";

    public final static String FORMAT_STYLE_YMD = "yyyy-MM-dd";
    public final static String FORMAT_STYLE_ISO8601 = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    public final static String FORMAT_STYLE_YM = "yyyy-MM";
    public final static String FORMAT_STYLE_Y = "yyyy";

    public TimeUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * format style 实例
     */
    private static SimpleDateFormat getSimpleDateFormat(String formatStyle) {
        // A fresh instance per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // Locale.US keeps the output independent of the device locale.
        return new SimpleDateFormat(formatStyle, Locale.US);
    }

    /**
     * @desc String =》 long
     */
    public static long getMillis(String mDate, String formatStyle) throws ParseException {
        SimpleDateFormat format = getSimpleDateFormat(formatStyle);
        Date d = format.parse(mDate);
        return d.getTime();
    }

    /**
     * @desc String =》 Date
     */
    public static Date stringToDate(String mDate, String formatStyle) throws ParseException {
        SimpleDateFormat format = getSimpleDateFormat(formatStyle);
        return format.parse(mDate);
    }

    /**
     * @desc Date =》 String
     */
    public static String dateToString(Date aDate, String formatStyle) {
        SimpleDateFormat df = getSimpleDateFormat(formatStyle);
        String returnValue = df.format(aDate);
        return (returnValue);
    }

    /**
     * @desc long =》 String
     */
    public static String millasToDate(long millis, String formatStyle) {
        Date date = new Date(millis);
        return dateToString(date, formatStyle);
    }

    /**
     * @desc yyyy-MM-dd'T'HH:mm:ss.SSSz => 友好的时间格式
     */
    public static String getAppFriendlyDate(String dateStr) throws ParseException {
        // Null and empty input give an empty string, while the overload below only screens null,
        // so an empty string passed there throws ParseException.
        return TextUtils.isEmpty(dateStr) ? "" : getFriendlyDate(dateStr, FORMAT_STYLE_ISO8601);
    }

    /**
     * @desc initStr, httpFormat => 友好的时间格式
     */
    public static String getFriendlyDate(String initStr, String httpFormat) throws ParseException {
        if (initStr == null) {
            return "";
        }
        long millas = TimeUtils.getMillis(initStr, httpFormat);
        return getFriendlyDate(millas);
    }

    /**
     * @desc Long =》 友好的日期
     */
    public static String getFriendlyDate(long millasTime) {

        String result = "";   // 计算结果
        // Boundaries are today's midnight, that midnight plus one day, this year's start and next
        // year's start; each comparison is strict, so a time exactly on a boundary falls into the
        // earlier bucket.
        long millasDayZero = getCurrentFirstDate().getTime();    //今天0点的millas
        long millasYearZero = getYearFirstDate(Calendar.getInstance().get(Calendar.YEAR)).getTime();
        // 今年0点的millas
        long millasNextYearZero = getYearFirstDate(Calendar.getInstance().get(Calendar.YEAR) + 1)
                .getTime();// 明年0点的millas

        // With today's midnight at M, M+3h shows "03:00", M+30h shows month-day and time, M-30h
        // shows month-day unless it lies before this year's start, and anything after next year's
        // start shows the year.
        if (millasTime > millasDayZero + DateUtils.DAY_IN_MILLIS) {// 未来
            if (millasTime > millasNextYearZero) {
                result = millasToDate(millasTime, FORMAT_STYLE_FULL);
            } else {
                result = millasToDate(millasTime, FORMAT_STYLE_F_MID);
            }

        } else if (millasTime > millasDayZero) {// 今天
            result = millasToDate(millasTime, FORMAT_STYLE_F_SIMPLE);
        } else if (millasTime > millasYearZero) {// 今年
            result = millasToDate(millasTime, FORMAT_STYLE_F_MID);
        } else {// 今年以前
            result = millasToDate(millasTime, FORMAT_STYLE_FULL);
        }
        return result;
    }

    /**
     * @desc 返回 直播的开始时间
     */
    public static String getLiveBeginTime(boolean isShowYear, String utcTime)
            throws ParseException {
        String result = "";
        if (TextUtils.isEmpty(utcTime)) {
            return result;
        }
        long millasTime = getMillis(utcTime, TimeUtils.FORMAT_STYLE_ISO8601);
        // isShowYear only chooses between the year-bearing and the month-day pattern; the parsed
        // instant is the same.
        if (isShowYear) {
            result = millasToDate(millasTime, FORMAT_STYLE_FULL);
        } else {
            result = millasToDate(millasTime, FORMAT_STYLE_F_MID);
        }
        return result;
    }


    /**
     * @desc 获得某年的第一天的日期
     */
    public static Date getYearFirstDate(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field including the time of day, so the result is the first day of
        // the year at 00:00:00.000 in the default time zone.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    /**
     * @desc 获得本天的0点时间
     */
    public static Date getCurrentFirstDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        // Only year, month and day are restored after clear(), which drops hours, minutes, seconds
        // and milliseconds to give today's midnight.
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, day);
        return cal.getTime();
    }

    public static String second2String(long second) {
        int HOUR = 60 * 60;
        // For 3725 s: h = 1, min = (3725 - 3600) / 60 = 2, s = 3725 % 60 = 5, giving "01:02:05";
        // hours above 99 simply print more digits.
        int h = (int)(second / HOUR);
        long min = (second - h * HOUR) / 60;
        long s = (second % 60);
        String hh, mm, ss;
        if(h > 9) hh = h + "";
        else hh = "0" + h;

        if(min > 9) mm = min + "";
        else mm = "0" + min;

        if(s > 9) ss = s + "";
        else ss = "0" + s;
        return String.format("%s:%s:%s", hh, mm, ss);
    }

    public static String millis2TimeString(long millis){
        // 3725000 ms gives "01:02:05", while 125000 ms has zero hours and gives "02:05", since the
        // hour part is dropped when it is "00".
        int hour = (int) (millis/1000/3600);
        int minute = (int) (millis/1000/60 % 60);
        int second = (int) (millis/1000 % 60);
        String hourStr = hour<10?"0"+hour:String.valueOf(hour);
        String minuteStr = minute<10?"0"+minute:String.valueOf(minute);
        String secondStr = second<10?"0"+(second<0?0:second):String.valueOf(second<0?0:second);
        if(hourStr.equals("00")){
            return minuteStr+":"+secondStr;
        }else{
            return hourStr+":"+minuteStr+":"+secondStr;
        }
    }

}
