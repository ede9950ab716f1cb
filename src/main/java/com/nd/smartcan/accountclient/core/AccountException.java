package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.Status;

/**
 * A failed account call: the HTTP status and the UC server's error (code and message).
 */
public class AccountException extends Exception {

    private final Status mStatus;
    private final ExtraErrorInfo mErrorInfo;

    public AccountException(Status status, ExtraErrorInfo errorInfo) {
        super(errorInfo != null && errorInfo.getMessage() != null ? errorInfo.getMessage()
                : status == null ? null : String.valueOf(status.getCode()));
        mStatus = status;
        mErrorInfo = errorInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    public ExtraErrorInfo getExtraErrorInfo() {
        return mErrorInfo;
    }

    public ExtraErrorInfo getErrorInfo() {
        return mErrorInfo;
    }

    /** The server's message, else the HTTP status. */
    public String getErrorMessage() {
        return getMessage();
    }
}
