package com.nd.smartcan.commons.util.security;

import java.nio.charset.Charset;

/**
 * Standard Base64 (RFC 4648, no line breaks) over android.util.Base64.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP), Charset.forName("US-ASCII"));
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
