/*
 * Groups shared UC constants: the UC realm, an org prefix, the content provider URI and the JSON
 * time format.
 */
package com.nd.smartcan.accountclient;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;

/**
 * UC TAG 常量类
 */
public final class UCManagerConstant {
    /**
     * Private, so the class only serves its static constants.
     */
    private UCManagerConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * UC 的 realm
     */
    public static final String UC_REALM = "uc.sdp.nd";
    public static final String ORG_PRE = "org.";
    /**
     * 用于生成 ContentProviderUtil 的 URI
     */
    public static final String CONTENT_PROVIDER_URI = "content://com.nd.pad.smartcan.framework/account_info";

    /**
     * 解析 JSON 时的时间格式化
     */
    public static final SimpleDateFormat UC_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
}
