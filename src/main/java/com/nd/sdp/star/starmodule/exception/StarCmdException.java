/*
 * Checked exception that pairs a user-facing message with the HTTP Status and ExtraErrorInfo of a
 * failed request; StarExceptionParser builds these from other exceptions. Either part may be null,
 * and the convenience getters then return null or -1 instead of throwing.
 */
package com.nd.sdp.star.starmodule.exception;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

public class StarCmdException extends Exception {
    private Status mStatus;
    private ExtraErrorInfo mExtraErrorInfo;

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mExtraErrorInfo;
    }

    public String getErrorCode(){
        return mExtraErrorInfo==null? null:mExtraErrorInfo.getCode();
    }

    /**
     * -1 marks a missing status and cannot clash with a real HTTP code.
     */
    public int getHttpCode(){
        return mStatus==null? -1:mStatus.getCode();
    }

    public StarCmdException(String detailMessage, Status status, ExtraErrorInfo extraErrorInfo) {
        super(detailMessage);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * StarExceptionParser.parse uses this form so the original exception stays reachable as the
     * cause.
     */
    public StarCmdException(String detailMessage, Status status, ExtraErrorInfo extraErrorInfo, Exception cause) {
        super(detailMessage, cause);
        mStatus = status;
        mExtraErrorInfo = extraErrorInfo;
    }
}
