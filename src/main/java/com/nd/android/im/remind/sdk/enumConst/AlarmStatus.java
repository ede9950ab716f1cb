/*
 * Lists the states an alarm can be in, each paired with the string getValue returns. Some names
 * differ from their strings, such as Deleted, which yields "DELETE".
 */
package com.nd.android.im.remind.sdk.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 闹钟状态
 *
 */
public enum  AlarmStatus {
    /**
     * Created: 已创建
     */
    Created("CREATED"),

    /**
     * 已完成
     */
    Finished("FINISHED"),

    /**
     * 已删除
     */
    Deleted("DELETE"),

    /**
     * 已回滚
     */
    Rollback("ROLLBACK"),

    /**
     * 已编辑
     */
    Update("UPDATE");


    private String mValue="";

    AlarmStatus(String pValue)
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
