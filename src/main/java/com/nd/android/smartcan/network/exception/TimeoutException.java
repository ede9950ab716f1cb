package com.nd.android.smartcan.network.exception;

/**
 * Connecting or reading timed out.
 */
public class TimeoutException extends PerformException {

    public TimeoutException() {
        super("timeout");
    }
}
