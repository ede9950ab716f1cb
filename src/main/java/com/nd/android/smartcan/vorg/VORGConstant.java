/*
 * Holds the key under which the virtual organization base URL is bound, its ${...} placeholder
 * form and the API version path. It also maps a UCEnv to a host, which VORGManager.setEnv joins
 * with UC_VORG_VERSION and binds under that key.
 */
package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.UCEnv;

/**
 * @Description VORGConstant
 * 
 * 虚拟组织全局常量定义
 *
 */
public final class VORGConstant {

    /**
     * A private constructor keeps this class a holder of static members only.
     */
    private VORGConstant() {
    }

    /**
     * http 相关配置信息 <code>HTTP_CONFIG_KEY_UC_VORG_BASE_URL</code> 虚拟组织.
     */
    public static final String HTTP_CONFIG_KEY_UC_VORG_BASE_URL = "UCVORGBaseUrl";
    /**
     * http config 读取值 <code>UCVORGBaseUrl</code> 虚拟组织.
     */
    public static final String HTTP_CONFIG_VALUE_UC_VORG_BASE_URL = "${"
            + HTTP_CONFIG_KEY_UC_VORG_BASE_URL + "}";
    /**
     * 产品环境地址
     */
    public static final String UCVORG_PRODUCT_HOST = "https://service-main.example/";
    
    /**
     * Every host ends in '/', so the bound base URL reads host plus v0.1/. VORGManager.validToken
     * also looks for this string in the request URI and starts the signed path at the slash just
     * before it.
     */
    public static final String UC_VORG_VERSION = "v0.1/";

    /**
     * 根据现有的配置信息，获取当前账号的请求地址
     * 
     * @param ucEnv
     *            当前环境变量
     * @return 对应环境变量返回对应 uc 基础url; 若 ucEnv 为空，则返回产品环境地址
     */
    public static String getUcVORGServerUrl(UCEnv ucEnv) {
        // A null env keeps the product host. Product and any enum value not listed in the switch
        // also get the product host.
        String ucBaseServer = UCVORG_PRODUCT_HOST;
        if (ucEnv != null) {
            switch (ucEnv) {
            case Development:
                ucBaseServer = "http://service-a.example/";
                break;
            case Test:
                ucBaseServer = "http://service-b.example/";
                break;
            case QA:
                ucBaseServer = "http://service-c.example/";
                break;
            case PreProduct:
                ucBaseServer = "http://service-d.example/";
                break;
            case Product:
                ucBaseServer = UCVORG_PRODUCT_HOST;
                break;
            case PartyHome:
                ucBaseServer = "https://service-e.example/";
                break;
            default:
                ucBaseServer = UCVORG_PRODUCT_HOST;
                break;
            }
        }
        return ucBaseServer;
    }
}
