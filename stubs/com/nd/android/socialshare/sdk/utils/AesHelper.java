package com.nd.android.socialshare.sdk.utils;

/**
 * Stand-in for the share service's request cipher (see net.sdk.SocializeClient: no request goes
 * to the service): it keeps the password that the requests would be encrypted with.
 */
public class AesHelper {
    private static String sPassword;

    public static void setPassword(String password) {
        sPassword = password;
    }
}
