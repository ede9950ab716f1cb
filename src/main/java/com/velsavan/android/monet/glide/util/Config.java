/*
 * Holds fixed switches for the Glide integration: decode-format support is on and the custom
 * bitmap pool is off. Static getters expose them, so callers need no instance.
 */
package com.velsavan.android.monet.glide.util;

import com.nd.sdp.imapp.fix.Hack;

public class Config {

    private static final boolean SUPPORT_DECODE_FORMAT = true;

    private static final boolean USE_CUSTOM_BITMAP_POOL = false;

    public Config() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isUseCustomBitmapPool() {
        return USE_CUSTOM_BITMAP_POOL;
    }

    public static boolean isSupportDecodeFormat() {
        return SUPPORT_DECODE_FORMAT;
    }

}
