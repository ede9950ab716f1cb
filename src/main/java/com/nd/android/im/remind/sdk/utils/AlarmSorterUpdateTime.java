/*
 * Orders alarms by update time, newest first.
 */
package com.nd.android.im.remind.sdk.utils;

import com.nd.android.im.remind.sdk.domainModel.alarm.IAlarm;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Comparator;

/**
 * 更新时间降序排序
 *
 */
public class AlarmSorterUpdateTime implements Comparator<IAlarm> {

    public AlarmSorterUpdateTime() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Swapping the arguments reverses the natural order. With update times 5 and 9, the alarm at 9
     * sorts first.
     */
    @Override
    public int compare(IAlarm pAlarm1, IAlarm pAlarm2) {
        //根据更新时间降序排序
        return pAlarm2.getUpdateTime().compareTo(pAlarm1.getUpdateTime());
    }

}
