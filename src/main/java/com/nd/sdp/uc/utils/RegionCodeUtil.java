/*
 * Returns a fixed phone region code, 86, as a number or prefixed with a plus sign.
 */
package com.nd.sdp.uc.utils;

/**
 * 手机号的国家或地区区号，默认中国 86
 */
public final class RegionCodeUtil {

    private static final int DEFAULT_REGION_CODE = 86;

    private RegionCodeUtil() {
    }

    public static int getRegionCode() {
        return DEFAULT_REGION_CODE;
    }

    /** 带“+”的区号，如 "+86" */
    public static String getRegionCodeStr() {
        return "+" + getRegionCode();
    }
}
