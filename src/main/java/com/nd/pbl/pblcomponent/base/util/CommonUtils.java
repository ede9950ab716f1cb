package com.nd.pbl.pblcomponent.base.util;

import com.nd.smartcan.commons.util.security.MD5;

/**
 * Small helpers of the growth component.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * The MD5 digest of the text, as hex; TabBudgeController keys its function data by it.
     */
    public static String getMD5(String text) {
        return MD5.getMD5(text);
    }
}
