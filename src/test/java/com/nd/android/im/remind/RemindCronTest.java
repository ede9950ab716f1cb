package com.nd.android.im.remind;

import static org.junit.Assert.assertEquals;

import com.nd.android.im.remind.sdk.domainModel.local.cron.CronUtils;

import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The next fire time of a repeating local reminder (LocalRemindImpl through CronUtils and
 * Quartz's CronExpression), with the daily 18:30 reminder's expression.
 */
public class RemindCronTest {

    private static final String DAILY = "0 30 18 ? * MON,TUE,WED,THU,FRI,SAT,SUN *";

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void dailyReminderFiresAtTheNextHalfPastSix() {
        assertEquals(at(2026, 12, 14, 18, 30), CronUtils.getNextFireTime(DAILY, at(2026, 12, 14, 10, 0)));
        // At or after 18:30 it is the next day's 18:30, across the end of the year too.
        assertEquals(at(2026, 12, 15, 18, 30), CronUtils.getNextFireTime(DAILY, at(2026, 12, 14, 18, 30)));
        assertEquals(at(2027, 1, 1, 18, 30), CronUtils.getNextFireTime(DAILY, at(2026, 12, 31, 19, 0)));
    }

    @Test
    public void weeklyAndBrokenExpressions() {
        // 2026-12-14 is a Monday: a Friday reminder fires that Friday.
        assertEquals(at(2026, 12, 18, 9, 0), CronUtils.getNextFireTime("0 0 9 ? * FRI *", at(2026, 12, 14, 12, 0)));
        // An expression Quartz cannot read gives 0, "no next fire time".
        assertEquals(0, CronUtils.getNextFireTime("every day", at(2026, 12, 14, 12, 0)));
        // So does a valid one with no fire time left, such as one fixed to a past year.
        assertEquals(0, CronUtils.getNextFireTime("0 0 9 1 1 ? 2020", at(2026, 12, 14, 12, 0)));
    }
}
