/*
 * Values shared across the module: the platform file separator character ('/' when the property is
 * absent), the logging switch, log tag names and the name of a temporary directory.
 */
package com.nd.sdp.star.starmodule.util;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 全局公共常变量定义
 */
public class NDConstants {
    // 分隔符
    public static char separatorChar = System.getProperty("file.separator", "/").charAt(0);

    // 日志状态
    public final static boolean LOG_STATUS = false;

    public NDConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Tag 定义
    public static final class LOG_TAG {
        public static final String TAG_BASEVIEWHOLDER = "BASEVIEWHOLDER";
        /**
         * Used by LogUtils to report exceptions thrown while logging.
         */
        public static final String TAG_ERROR = "TAG_ERROR";
        /**
         * Used by LogUtils when a tag or message is null or empty.
         */
        public static final String TAG_PARAM_ERROR = "TAG_PARAM_NULL_OR_EMPTY";

        public LOG_TAG() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    // 临时目录
    public static final String TempDir = "temp";


}
