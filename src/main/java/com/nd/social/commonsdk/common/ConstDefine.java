/*
 * Holds string constants for the social common module: a client type, a parameter key and the
 * short-URL resource key with its placeholder form.
 */
package com.nd.social.commonsdk.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 *  Social Common 常量定义
 */
public class ConstDefine {
    /**
     * 论坛固定的客户端类型，区别于Android,IOS
     */
    public static final String FORUM_CLIENT_TYPE = "Android";

    public ConstDefine() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public static class ParamKeyConst {

        public static final String ADDITION = "addition";

        public ParamKeyConst() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class UrlResourceConst {
        /**
         *  短域名的生成值
         */
        public static final String SHORT_URL_RESOURCE_KEY = "shortUrl";
        /**
         * Built from the key, so it always reads "${shortUrl}" and stays in step if the key
         * changes.
         */
        public static final String SHORT_URL_RESOURCE_CONTENT = "${"+SHORT_URL_RESOURCE_KEY+"}";

        public UrlResourceConst() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }
}
