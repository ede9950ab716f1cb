/*
 * Two stick types with the strings "Local" and "Server", which are stored on reminder rows and
 * compared case-insensitively.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 本地提醒（闹铃）的 绑定类型；
 *      绑定到服务器端；
 *      绑定到本地端；
 *
 */
public enum  RemindStickType {
    
    Local("Local"),
    Server("Server");
    
    private String mValue = "";
    RemindStickType(String pValue) {
        mValue = pValue;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public String getValue() {
        return mValue;
    }
    
    /**
     * Matches case-insensitively, so "server" gives Server; any other string, or null, gives null.
     */
    public static RemindStickType getType(String pValue) {
        RemindStickType[] values = RemindStickType.values();
        for(RemindStickType value : values) {
            if(value.getValue().equalsIgnoreCase(pValue)) {
                return value;
            }
        }
        
        return null;
    }

}
