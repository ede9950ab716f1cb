/*
 * Lists the channels a reminder can be delivered through, each paired with its string, and
 * converts such a string back to a constant.
 */
package com.nd.android.im.remind.sdk.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 提醒方式
 *
 */
public enum RemindType {
    /**
     * 消息
     */
    MESSAGE("MESSAGE"),

    /**
     * 时钟
     */
    CLOCK("CLOCK"),

    /**
     * 震动
     */
    VIBRATION("VIBRATION"),

    /**
     * 铃声
     */
    BELL("BELL"),

    /**
     * 邮件
     */
    EMALI("EMALI"),

    /**
     * 短信
     */
    SMS("SMS");

    private String mValue="";

    RemindType(String pValue)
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

    /**
     * Scans the constants in order and ignores case, so "sms" gives SMS. Unknown or null input
     * gives null.
     */
    public static RemindType getType(String value) {
        for(RemindType status : RemindType.values()){
            if(status.mValue.equalsIgnoreCase(value)){
                return status;
            }
        }
        return null;
    }

}
