/*
 * Holds the request URL templates. BASE_URL and SHORT_URL are both the "${shortUrl}" placeholder,
 * which matches the argument key that ShortUrlConfigManager binds.
 */
package com.nd.social.commonsdk.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 统一的URL地址
 */
public class RequireUrl {
    public static final String BASE_URL = ConstDefine.UrlResourceConst.SHORT_URL_RESOURCE_CONTENT;

    public static final String SHORT_URL = ConstDefine.UrlResourceConst.SHORT_URL_RESOURCE_CONTENT;

    public RequireUrl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
