/*
 * Lists three repeat modes, each paired with an integer code of 0, 1 or 2. getType scans all
 * values for a matching code and returns NONE when no code matches, for example for 5.
 */
package com.nd.android.im.remind.sdk.basicService.utils;

import com.nd.sdp.imapp.fix.Hack;

public enum TmCronType {
    NONE(0),
    EVERY_DAY(1),
    EVERY_WEEK(2);

    private int mValue;

    TmCronType(int pValue) {
        mValue = pValue;
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    public static TmCronType getType(int pValue) {
        TmCronType[] TmCronTypes = TmCronType.values();
        for (TmCronType type : TmCronTypes) {
            if (type.mValue == pValue) {
                return type;
            }
        }
        return NONE;
    }

    public int getValue() {
        return mValue;
    }
}
