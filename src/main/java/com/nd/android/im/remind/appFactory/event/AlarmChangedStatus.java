/*
 * Lists the kinds of alarm change; each constant carries a string equal to its own name, returned
 * by getValue.
 */
package com.nd.android.im.remind.appFactory.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 提醒变化的状态
 */
public enum AlarmChangedStatus {
    CREATED("CREATED"),
    FINISHED("FINISHED"),
    ROLLBACK("ROLLBACK"),
    DELETE("DELETE"),//删除；
    UPDATE("UPDATE");//更新

    private String mValue="";
    private AlarmChangedStatus(String pValue){
        mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue(){return mValue;}
}
