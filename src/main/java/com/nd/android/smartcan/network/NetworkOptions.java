/*
 * Holds one process-wide UrlConverter in a static field; setUrlConverter replaces it, and
 * getUrlConverter returns null until one is set.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.base.UrlConverter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 网络请求库选项参数
 */
public class NetworkOptions {

    private static UrlConverter mConverter = null;

    public NetworkOptions() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void setUrlConverter(UrlConverter converter) {
        mConverter = converter;
    }

    public static UrlConverter getUrlConverter() {
        return mConverter;
    }
}
