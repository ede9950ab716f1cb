/*
 * Reads share-channel keys and enable flags from the component registered as
 * "com.nd.social.socialShare". getComponent looks that component up once and caches it behind a
 * lock; each getter then calls getProperty or getPropertyBool on it. While the lookup returns null
 * the cache stays null, so the next call looks it up again, and the getters throw
 * NullPointerException in that case.
 */
package com.nd.android.socialshare.config;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

public class SocialShareConfig {

    private static ComponentBase componentCache;

    public SocialShareConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ComponentBase getComponent() {
        if (componentCache == null) {
            synchronized (SocialShareConfig.class) {
                if (componentCache == null) {
                    componentCache = AppFactory.instance().getComponent("com.nd.social.socialShare");
                }
            }
        }
        return componentCache;
    }

    // 友盟appkey
    public static String getYoumenAppKey() {
        // Each key getter returns whatever getProperty gives for its key, with no default supplied
        // here.
        return getComponent().getProperty("youmen_app_key_android");
    }

    // 微信app_id
    public static String getWeixinAppId() {
        return getComponent().getProperty("weixin_app_id_android");
    }

    // 微信app_secret
    public static String getWeixinAppSecret() {
        return getComponent().getProperty("weixin_app_secret_android");
    }

    // QQ app_id
    public static String getQqAppId() {
        return getComponent().getProperty("qq_app_id_android");
    }

    // QQ app_key
    public static String getQqAppKey() {
        return getComponent().getProperty("qq_app_key_android");
    }

    // 易信 app_id
    public static String getYixinAppId() {
        return getComponent().getProperty("yixin_app_id_android");
    }

    // RenRen app_id
    public static String getRenrenAppId() {
        return getComponent().getProperty("renren_app_id_android");
    }

    // RenRen app_key
    public static String getRenrenAppKey(){
        return getComponent().getProperty("renren_app_key_android");
    }

    // RenRen app_secret
    public static String getRenrenAppSecret(){
        return getComponent().getProperty("renren_app_secret_android");
    }

    /**
     * 是否开启微信分享
     */
    public boolean isWeixinEnabled() {
        // The enable flags default to true, so a config without the key counts as enabled and only
        // an explicit false turns a channel off; these are instance methods, so callers need a
        // SocialShareConfig object even though they read static state.
        return getComponent().getPropertyBool("enableWeixin", true);
    }

    /**
     * 是否开启QQ空间分享
     */
    public boolean isQzoneEnabled() {
        return getComponent().getPropertyBool("enableQzone", true);
    }

    /**
     * 是否开启人人网分享
     */
    public boolean isRenrenEnabled() {
        return getComponent().getPropertyBool("enableRenren", true);
    }

    /**
     * 是否开启新浪微博分享
     */
    public boolean isSinaWeiboEnabled() {
        return getComponent().getPropertyBool("enableSinaWeibo", true);
    }

    /**
     * 是否开启腾讯微博分享
     */
    public boolean isTencentWeiboEnabled() {
        return getComponent().getPropertyBool("enableTencentWeibo", true);
    }

    /**
     * 是否开启易信分享
     */
    public boolean isYixinEnabled() {
        return getComponent().getPropertyBool("enableYixin", true);
    }

    /**
     * 是否开启邮件分享
     */
    public boolean isEmailEnabled() {
        return getComponent().getPropertyBool("enableEmail", true);
    }

    /**
     * 是否开启短信分享
     */
    public boolean isSmsEnabled() {
        return getComponent().getPropertyBool("enableSms", true);
    }
}
