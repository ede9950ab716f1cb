/*
 * Builds and classifies space-separated cron-style strings for timed repeat reminders.
 * getCronString takes the seconds, minutes and hour of a millisecond time in the default time
 * zone, then getRepeatEx appends the day fields for one-time, daily or weekly repetition.
 * parseCronType maps a string back to a TmCronType by plain text matching, so it expects the
 * layouts getRepeatEx produces.
 */
package com.nd.android.im.remind.sdk.basicService.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 推模式定时重复提醒使用
 */
public final class TmCronExUtil {
    private static final String SEPARATOR = " ";

    private TmCronExUtil(){
        /* cannot be instantiated*/
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    /**
     * 生成定时重复提醒使用的Cronex
     *
     * @param pSendTime 毫秒，一般为提醒时间
     * @param pCronType NONE, EVERY_DAY, EVERY_WEEK
     * @return 中间用空格分隔的字符串
     */
    public static String getCronString(long pSendTime, TmCronType pCronType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pSendTime);

        StringBuilder sb = new StringBuilder();
        // The fields run second, minute, hour, so a time of 18:23:00 starts the string as "0 23 18
        // ".
        sb.append(calendar.get(Calendar.SECOND))
                .append(SEPARATOR)
                .append(calendar.get(Calendar.MINUTE))
                .append(SEPARATOR)
                .append(calendar.get(Calendar.HOUR_OF_DAY))
                .append(SEPARATOR);

        String repeatEx = getRepeatEx(calendar, pCronType);

        sb.append(repeatEx);

        return sb.toString();
    }

    /**
     * 时间：0 23 18 * * ? 表示每天18点
     * 时间：0 23 18 ? * 1 表示每周日上面的18点：00   *  表示每个月
     *
     * @param pCron 6个参数时间+年
     * @return NONE, EVERY_DAY EVERY_WEEK
     */
    public static TmCronType parseCronType(final String pCron) {
        TmCronType ret;

        // Any string containing "* * ?" counts as daily, and this check runs before the weekly
        // one. A null string throws NullPointerException.
        if (pCron.lastIndexOf("* * ?") != -1) {
            ret = TmCronType.EVERY_DAY;

        } else {
            //匹配：前一个字符一定是空白的情况下有*号, 后面为空格　，后面紧跟着数字1到7
            Pattern pattern = Pattern.compile("\\s?\\s[*]{1}\\s[1-7]");
            // For "0 23 18 ? * 1" the pattern finds " * 1", so the result is weekly. One-time
            // strings contain no "*", so they fall through to NONE.
            Matcher matcher = pattern.matcher(pCron);
            if (matcher.find() && matcher.start() != -1) {
                ret = TmCronType.EVERY_WEEK;

            } else {
                ret = TmCronType.NONE;
            }
        }

        return ret;
    }

    /**
     * 获得后面的参数
     */
    private static String getRepeatEx(Calendar pCalendar, TmCronType pCronExType) {
        StringBuilder sb = new StringBuilder();

        String ret;
        switch (pCronExType) {
            case NONE:
                // A one-time run pins the day of month, the month and the year, with "?" for
                // weekday. Calendar.MONTH counts from zero, hence the +1.
                ret = sb.append(pCalendar.get(Calendar.DAY_OF_MONTH))
                        .append(SEPARATOR)
                        .append((pCalendar.get(Calendar.MONTH) + 1))
                        .append(SEPARATOR)
                        .append("?")
                        .append(SEPARATOR)
                        .append(pCalendar.get(Calendar.YEAR))
                        .toString();
                break;

            case EVERY_DAY:
                // This produces exactly the "* * ?" text that parseCronType looks for to detect
                // daily repetition.
                ret = sb.append("*")
                        .append(SEPARATOR)
                        .append("*")
                        .append(SEPARATOR)
                        .append("?")
                        .toString();
                break;

            case EVERY_WEEK:
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which gives "? * n". That
                // is the form the weekly regex in parseCronType matches.
                ret = sb.append("?")
                        .append(SEPARATOR)
                        .append("*")
                        .append(SEPARATOR)
                        .append(pCalendar.get(Calendar.DAY_OF_WEEK))
                        .toString(); //1-7
                break;

            default:
                // Any other value gets the same one-time layout as NONE. A null type throws
                // NullPointerException in the switch instead.
                ret = sb.append(pCalendar.get(Calendar.DAY_OF_MONTH))
                        .append(SEPARATOR)
                        .append((pCalendar.get(Calendar.MONTH) + 1))
                        .append(SEPARATOR)
                        .append("?")
                        .append(SEPARATOR)
                        .append(pCalendar.get(Calendar.YEAR))
                        .toString();
                break;
        }

        return ret;
    }
}
