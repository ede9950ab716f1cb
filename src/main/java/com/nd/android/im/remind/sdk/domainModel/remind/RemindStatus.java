/*
 * Lifecycle states of a remind, each carrying the string used for its stored status. getType turns
 * a stored string back into a constant.
 */
package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.sdp.imapp.fix.Hack;

/**
 * RemindStatus
 *
 * 提醒状态枚举
 */
public enum RemindStatus {

    CREATED("CREATED"),
    FINISHED("FINISHED"),
    ROLLBACK("ROLLBACK"),
    PAUSED("PAUSED"),
    RESTARTED("RESTARTED");

    /**
     * Each value string is the same as its constant's name.
     */
    private String mValue = "";

    RemindStatus(String pValue) {
        mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getValue()
    {
        return mValue;
    }

    /**
     * Matching ignores case, so "paused" returns PAUSED. An unknown string or null returns null,
     * because equalsIgnoreCase is false for null.
     */
    public static RemindStatus getType(String value) {
        RemindStatus[] types = RemindStatus.values();
        for (RemindStatus type : types) {
            if (type.mValue.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

}
