package com.nd.android.smartcan.network.exception;

/**
 * No connection to the server could be made.
 */
public class NoConnectionException extends NetworkException {

    public NoConnectionException(Throwable cause) {
        super(null, cause);
    }
}
