/*
 * Checked exception that puts a response code and a message together into one text, with an
 * optional cause.
 */
package com.nd.sdp.ele.android.download.mini.exception;

public class ResponseCodeException extends Exception {

    /**
     * The text reads like "Response code: 503. Message: Service Unavailable"; a null message
     * appears as "null".
     */
    public ResponseCodeException(int responseCode, String message) {
        super("Response code: " + responseCode + ". Message: " + message);
    }

    public ResponseCodeException(int responseCode, String message, Throwable cause) {
        super("Response code: " + responseCode + ". Message: " + message, cause);
    }
}
