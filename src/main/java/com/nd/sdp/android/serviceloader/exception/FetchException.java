package com.nd.sdp.android.serviceloader.exception;

/**
 * 取服务发现异常 生成一个FetchException异常<br>
 */
public class FetchException extends Exception {
    /**
     * Instantiates a new FetchException exception.
     *
     * @param cause the cause
     */
    public FetchException(Throwable cause) {
        // Wraps the underlying failure without adding a message of its own.
        super(cause);
    }
}
