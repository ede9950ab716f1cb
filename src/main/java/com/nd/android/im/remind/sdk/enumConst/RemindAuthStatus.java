/*
 * Lists the answers to a request for reminder permission, each paired with the string getValue
 * returns. UnAuthorize yields "UNAUTHORIZED", not its own name.
 */
package com.nd.android.im.remind.sdk.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 设置提醒权限的状态
 *
 */
public enum RemindAuthStatus {
    /**
     * Accept：接受
     */
    Accept("ACCEPT"),

    /**
     * 拒绝
     */
    Refuse("REFUSE"),

    /**
     * 未授权
     */
    UnAuthorize("UNAUTHORIZED");

    private String mValue="";

    RemindAuthStatus(String pValue)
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
