/*
 * Holds one shared pattern for UC timestamps: date, a literal T, time with milliseconds and a
 * numeric zone offset, in the US locale.
 */
package com.nd.uc.authentication;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class UCManagerConstant {

    private UCManagerConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final SimpleDateFormat UC_TIME_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
}
