/*
 * NO_WRAP keeps the output on a single line, so it can go into a JSON field as is.
 */
package com.nd.sdp.android.ndpayment.util;

import android.util.Base64;

/**
 * Base64 编码（无换行）
 */
public class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
