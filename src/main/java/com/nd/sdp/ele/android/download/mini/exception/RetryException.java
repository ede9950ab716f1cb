/*
 * Checked exception for a retry failure, with either a fixed message or a wrapped cause.
 */
package com.nd.sdp.ele.android.download.mini.exception;

public class RetryException extends Exception {
    public RetryException() {
        super("Maximum retry exceeded");
    }

    public RetryException(Throwable e) {
        super(e);
    }
}
