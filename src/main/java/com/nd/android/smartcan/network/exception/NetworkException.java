package com.nd.android.smartcan.network.exception;

import org.apache.http.HttpResponse;

/**
 * The server answered with an error status, or the exchange broke after it answered.
 */
public class NetworkException extends PerformException {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(HttpResponse response) {
        super(response);
    }

    public NetworkException(HttpResponse response, Throwable cause) {
        super(response, cause);
    }
}
