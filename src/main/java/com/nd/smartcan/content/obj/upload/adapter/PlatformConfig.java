/*
 * Holds the string constants used to read an upload platform description: NAME lists the values
 * the platform field may take, and FIELD names the config key and the keys read inside that config
 * object.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 对应platform字段
 */
public class PlatformConfig {

    public PlatformConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 对应platform字段的值
     */
    public static final class NAME {
        public static final String ALIYUN = "aliyun";
        public static final String S3 = "s3";

        public NAME() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 对应platform字段之后紧跟的config字段中的字段值
     */
    public static final class FIELD {
        /**
         * Key of the object that follows the platform field; ACCESSKEY, SECRETKEY, BUCKET and HOST
         * are looked up inside that object, not at the top level.
         */
        public static final String CONFIG = "config";
        public static final String ACCESSKEY = "AccessKey";
        public static final String SECRETKEY = "SecretKey";
        public static final String BUCKET = "Bucket";
        public static final String HOST = "Host";

        public FIELD() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
