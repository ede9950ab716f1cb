package com.nd.sdp.thirdlogin;

/**
 * The WeChat sign-in settings (app key and secret); they stand in the same third-party login
 * component as QQ's.
 */
public final class ThirdLoginUtilWeixin {

    private ThirdLoginUtilWeixin() {
    }

    public static String getProperty(String key) {
        return ThirdLoginUtilQQ.getProperty(key);
    }
}
