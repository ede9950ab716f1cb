/*
 * Collects the path pieces and the configuration key used to build UC service URLs.
 * HTTP_CONFIG_VALUE_UC_BASE_URL expands to the ${UCBaseUrlV10} placeholder that starts the request
 * URLs in CurrentUser and UCTokenManager. The other constants name the version, user, token,
 * server-time and SMS path segments.
 */
package com.nd.uc.authentication;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public final class UcUri implements Serializable {

    private static final String TAG = "UcUri";

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6066038404055442044L;

    /**
     * ACCOUNT服务现在使用V1.0版本
     */
    public static final String UC_VERSION = "v1.0/";

    public static final String API_MODEL_USER = "users";

    public static final String API_MODEL_TOKEN = "tokens";

    /**
     * 服务器时间模块
     */
    public static final String API_MODEL_SERVER_TIME = "server/time";

    /**
     * UC服务地址的配置键
     */
    public static final String HTTP_CONFIG_KEY_UC_BASE_URL = "UCBaseUrlV10";

    /**
     * ${UCBaseUrlV10}
     */
    public static final String HTTP_CONFIG_VALUE_UC_BASE_URL = "${" + HTTP_CONFIG_KEY_UC_BASE_URL + "}";

    /**
     * 验证码相关URI 语音短信
     */
    public static final String API_MODEL_SMS = "smses";

    private UcUri() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a fixed string; it does not read the UCBaseUrlV10 configuration key.
     */
    public static String getUcServerUrl() {
        return "https://uc-api.example/";
    }
}
