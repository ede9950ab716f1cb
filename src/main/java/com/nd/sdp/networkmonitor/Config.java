/*
 * Holds shared constants; ERROR_STATUS_CODE is negative and so lies outside the HTTP status code
 * range.
 */
package com.nd.sdp.networkmonitor;

import com.nd.sdp.imapp.fix.Hack;

public class Config {

    /**
     * 表示错误的状态码
     */
    public static final int ERROR_STATUS_CODE = -999;

    public Config() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
