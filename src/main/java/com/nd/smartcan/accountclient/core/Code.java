package com.nd.smartcan.accountclient.core;

/**
 * The UC server's error codes that the account manager acts on.
 */
public enum Code {
    GUEST_ACCESS_DENIED, AUTH_TOKEN_EXPIRED, AUTH_INVALID_TIMESTAMP, AUTH_INVALID_TOKEN, AUTH_UNAVAILABLE_TOKEN;

    /** The code as the server sends it, such as "UC/AUTH_TOKEN_EXPIRED". */
    public String getCode() {
        return "UC/" + name();
    }
}
