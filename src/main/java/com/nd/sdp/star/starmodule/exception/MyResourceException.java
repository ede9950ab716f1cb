/*
 * Checked exception that carries only a message and also wraps that message in an ExtraErrorInfo,
 * so callers can read it through getExtraErrorInfo.
 */
package com.nd.sdp.star.starmodule.exception;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

public class MyResourceException extends Exception {
    private final ExtraErrorInfo mExtraErrorInfo;

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public MyResourceException(String detailMessage) {
        super(detailMessage);
        // Only the message argument is filled; the other five arguments are null.
        mExtraErrorInfo = new ExtraErrorInfo(detailMessage, null, null, null, null, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
