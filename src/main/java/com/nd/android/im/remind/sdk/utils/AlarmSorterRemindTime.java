/*
 * Orders alarms by remind time, earliest first, by calling compareTo on the values getRemindTime
 * returns. A null remind time on the first argument throws NullPointerException.
 */
package com.nd.android.im.remind.sdk.utils;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

/**
 * 提醒时间排序顺序
 *
 */
public class AlarmSorterRemindTime implements Comparator<IAlarm> {
    public AlarmSorterRemindTime() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int compare(IAlarm pAlarm1, IAlarm pAlarm2) {
        return  pAlarm1.getRemindTime().compareTo(pAlarm2.getRemindTime());
    }
}
