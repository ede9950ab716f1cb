package com.nd.android.smartcan.network.exception;

import org.apache.http.HttpResponse;

/**
 * The server's answer could not be used (no body where one was due).
 */
public class ServerException extends PerformException {

    public ServerException() {
        super();
    }

    public ServerException(HttpResponse response) {
        super(response);
    }
}
