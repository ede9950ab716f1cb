/*
 * Central table of service base addresses and REST path pieces for the account client. Three
 * resolver pairs, for the account (UC) service, the CS session service and the CS base service,
 * map a UCEnv to one of seven fixed base addresses each, and their no-argument forms ask for
 * UCEnv.Product. Alongside them sit resource names, API version segments, and the key names and
 * ${key} placeholder strings used by the address configuration service. The class holds only
 * constants and static methods and cannot be instantiated.
 */
package com.nd.smartcan.accountclient.core;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCEnv;

import java.io.Serializable;

public final class MAFUri implements Serializable {

    private static final long serialVersionUID = 6066038404055442044L;

    private static final String TAG = "MAFUri";

    /** 建模资源:用户服务 */
    public static final String API_MODEL_USER = "users";
    /** 建模资源:令牌服务 */
    public static final String API_MODEL_TOKEN = "tokens";
    /** 建模资源:第三方关联令牌服务 */
    public static final String API_MODEL_THIRD_TOKENS = "third_tokens";
    /** 建模资源:短信相关服务 */
    public static final String API_MODEL_SMS = "smses";
    /** 建模资源:服务器时间 */
    public static final String API_MODEL_SERVER_TIME = "server/time";

    /**
     * Both version segments end in '/', as does every base address here, so they can be appended
     * without adding a separator; for example UC_VERSION followed by API_MODEL_USER gives
     * v0.93/users.
     */
    public static final String UC_VERSION = "v0.93/";
    public static final String CS_VERSION = "v0.1/";

    /** UC相关的服务器环境 */
    private static final String UC_PRODUCT = "https://uc-api.example/";
    /**
     * Each UC environment has its own private constant, and getUcServerUrl is the only code here
     * that chooses among them.
     */
    private static final String UC_BETA = "https://uc-beta.example/";
    private static final String UC_DEBUG = "http://uc-debug.example/";
    private static final String UC_DEV = "http://uc-dev.example/";
    private static final String UC_QA = "http://uc-qa.example/";
    private static final String UC_AWS = "https://uc-aws.example/";
    private static final String UC_PRODUCT_EN = "https://uc-en.example/";

    /**
     * Holds the same key name as HTTP_CONFIG_KEY_UC_BASE_URL, so the deprecated key and the UC key
     * name the same configuration entry, and their placeholders are identical strings.
     */
    @Deprecated
    public static final String HTTP_CONFIG_KEY_BASE_URL = "UCBaseUrl";

    /** 服务器地址配置服务的更新键名- UCBaseUrl */
    public static final String HTTP_CONFIG_KEY_UC_BASE_URL = "UCBaseUrl";

    /** 服务器地址配置服务的更新键名- CaptchaBaseUrl */
    public static final String HTTP_CONFIG_KEY_CAPTCHA_BASE_URL = "CaptchaBaseUrl";

    /** 服务器地址配置服务的更新键名- ContentBaseUrl */
    public static final String HTTP_CONFIG_KEY_CS_BASE_URL = "ContentBaseUrl";

    /** 服务器地址配置服务的更新键名-CS-服务器下载优先地址 */
    public static final String HTTP_CONFIG_KEY_CS_DOWN_BASE_URL = "ContentDownBaseUrl";

    /** 服务器地址配置服务的更新键名-CSSession地址 */
    public static final String HTTP_CONFIG_KEY_CS_SESSION_URL = "CSSessionUrl";

    /**
     * Each placeholder is built by wrapping a key constant in ${...}, so
     * HTTP_CONFIG_VALUE_UC_BASE_URL is the literal text ${UCBaseUrl}; changing a key constant
     * changes its placeholder with it.
     */
    @Deprecated
    public static final String HTTP_CONFIG_VALUE_BASE_URL = "${" + HTTP_CONFIG_KEY_BASE_URL + "}";

    /** 服务器地址配置服务的更新值- ${UCBaseUrl} */
    public static final String HTTP_CONFIG_VALUE_UC_BASE_URL = "${" + HTTP_CONFIG_KEY_UC_BASE_URL + "}";

    /** 服务器地址配置服务的更新值- ${CaptchaBaseUrl} */
    public static final String HTTP_CONFIG_VALUE_CAPTCHA_BASE_URL = "${" + HTTP_CONFIG_KEY_CAPTCHA_BASE_URL + "}";

    /** 服务器地址配置服务的更新值- ${ContentBaseUrl} */
    public static final String HTTP_CONFIG_VALUE_CS_BASE_URL = "${" + HTTP_CONFIG_KEY_CS_BASE_URL + "}";

    /** 服务器地址配置服务的更新值- ${ContentBaseUrl} */
    public static final String HTTP_CONFIG_VALUE_CS_DOWN_BASE_URL = "${" + HTTP_CONFIG_KEY_CS_BASE_URL + "}";

    /** 服务器地址配置服务的更新值- ${CSSessionUrl} */
    public static final String HTTP_CONFIG_VALUE_CS_SESSION_URL = "${" + HTTP_CONFIG_KEY_CS_SESSION_URL + "}";

    /** 获取项目环境下的统一帐号URL */
    public static String getUcServerUrl() {
        // Shorthand for the product environment: it passes UCEnv.Product to the overload below,
        // whose switch picks the address.
        return getUcServerUrl(UCEnv.Product);
    }

    /**
     * 获取指定项目环境下的统一帐号URL
     *
     * @param env
     *            项目环境
     * @return 网络地址
     */
    public static String getUcServerUrl(final UCEnv env) {
        String url = null;
        // A null env falls back to the product address instead of throwing, the same result an
        // unknown value gets in the default branch.
        if (null == env) {
            url = UC_PRODUCT;
        } else {
            // Dispatches on the environment's numeric value, not on the enum constant: 0 product,
            // 1 dev, 2 debug, 3 QA, 4 beta, 5 AWS, 6 English product. For instance a UCEnv whose
            // getValue() is 3 yields UC_QA, while 7 or -1 drops to the default and yields
            // UC_PRODUCT. The two CS resolvers below use the same numbering, so a new environment
            // needs a case in all three.
            switch (env.getValue()) {
            case 0:
                url = UC_PRODUCT;
                break;
            case 1:
                url = UC_DEV;
                break;
            case 2:
                url = UC_DEBUG;
                break;
            case 3:
                url = UC_QA;
                break;
            case 4:
                url = UC_BETA;
                break;
            case 5:
                url = UC_AWS;
                break;
            case 6:
                url = UC_PRODUCT_EN;
                break;
            default:
                url = UC_PRODUCT;
                break;
            }
        }
        return url;
    }

    /** session相关的服务器环境 */
    private static final String CS_SESSION_PRODUCT = "http://cs-session.example/";
    private static final String CS_SESSION_DEBUG = "http://cs-session-debug.example/";
    private static final String CS_SESSION_DEV = "http://cs-session-dev.example/";
    private static final String CS_SESSION_QA = "http://cs-session-qa.example/";
    private static final String CS_SESSION_BETA = "http://cs-session-beta.example/";
    private static final String CS_SESSION_AWS = "http://cs-session-aws.example/";
    private static final String CS_SESSION_PRODUCT_EN = "http://cs-session-en.example/";

    /**
     * 获取cs session的服务器地址 -- UC 使用 正式环境
     *
     * @return 网络地址
     */
    public static String getCsSessionUrl() {
        // Uses UCEnv.Product, matching the no-argument UC resolver.
        return getCsSessionUrl(UCEnv.Product);
    }

    /**
     * 获取指定项目环境下cs session的服务器地址
     *
     * @param env
     *            项目环境
     * @return 网络地址
     */
    public static String getCsSessionUrl(final UCEnv env) {
        String url = null;

        // A null env again means the product session address.
        if (null == env) {
            url = CS_SESSION_PRODUCT;
        } else {
            // Same value-to-environment numbering as getUcServerUrl; value 5, for example, gives
            // CS_SESSION_AWS, and anything outside 0 to 6 gives CS_SESSION_PRODUCT.
            switch (env.getValue()) {
            case 0:
                url = CS_SESSION_PRODUCT;
                break;
            case 1:
                url = CS_SESSION_DEV;
                break;
            case 2:
                url = CS_SESSION_DEBUG;
                break;
            case 3:
                url = CS_SESSION_QA;
                break;
            case 4:
                url = CS_SESSION_BETA;
                break;
            case 5:
                url = CS_SESSION_AWS;
                break;
            case 6:
                url = CS_SESSION_PRODUCT_EN;
                break;
            default:
                url = CS_SESSION_PRODUCT;
                break;
            }
        }
        return url;
    }

    /** Content Service的服务器地址 */
    public static final String CS_GET_PRO_URL = "http://cs-cdn.example/";
    /**
     * CS_GET_PRO_URL above is public and no resolver here returns it; the private constants from
     * here on are the choices of getCsBaseUrl.
     */
    private static final String CS_BASE_PRODUCT = "http://cs-base.example/";
    private static final String CS_BASE_DEBUG = "http://cs-base-debug.example/";
    private static final String CS_BASE_DEV = "http://cs-base-dev.example/";
    private static final String CS_BASE_QA = "http://cs-base-qa.example/";
    private static final String CS_BASE_BETA = "http://cs-base-beta.example/";
    private static final String CS_BASE_AWS = "http://cs-base-aws.example/";
    private static final String CS_BASE_PRODUCT_EN = "http://cs-base-en.example/";

    /**
     * 获取生产环境的CS服务
     *
     * @return 网络地址
     */
    public static String getCsBaseUrl() {
        // Product-environment shorthand, like the other two no-argument resolvers.
        return getCsBaseUrl(UCEnv.Product);
    }

    /**
     * 获取指定项目环境的CS服务
     *
     * @param env
     *            项目环境
     * @return 网络地址
     */
    public static String getCsBaseUrl(final UCEnv env) {
        String url = null;

        // A null env gives the product CS address.
        if (null == env) {
            url = CS_BASE_PRODUCT;
        } else {
            // Same numbering as the other two resolvers; value 1 gives CS_BASE_DEV, 2 gives
            // CS_BASE_DEBUG, and out-of-range values give CS_BASE_PRODUCT.
            switch (env.getValue()) {
            case 0:
                url = CS_BASE_PRODUCT;
                break;
            case 1:
                url = CS_BASE_DEV;
                break;
            case 2:
                url = CS_BASE_DEBUG;
                break;
            case 3:
                url = CS_BASE_QA;
                break;
            case 4:
                url = CS_BASE_BETA;
                break;
            case 5:
                url = CS_BASE_AWS;
                break;
            case 6:
                url = CS_BASE_PRODUCT_EN;
                break;
            default:
                url = CS_BASE_PRODUCT;
                break;
            }
        }
        return url;
    }

    /**
     * A private constructor means code outside this class cannot create instances; everything is
     * reached through the static members.
     */
    private MAFUri() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
