/*
 * Names the two ways a reminder can be triggered, by time or by location, each carrying the
 * upper-case string that getValue returns.
 */
package com.nd.android.im.remind.sdk.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 提醒策略
 *
 */
public enum  RemindStrategyType {
    /**
     * 按时间提醒：时间类型
     */
    Time("TIME"),

    /**
     * 按场所提醒：位置类型
     */
    Location("LOCATION");

    private String mValue="";

    RemindStrategyType(String pValue)
    {
        mValue=pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue()
    {
        return mValue;
    }
}
