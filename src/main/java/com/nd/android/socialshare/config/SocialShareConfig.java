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

    public static ComponentBase getComponent2() {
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
        return getComponent2().getProperty("youmen_app_key_android");
    }

    // 微信app_id
    public static String getWeixinAppId() {
        return getComponent2().getProperty("weixin_app_id_android");
    }

    // 微信app_secret
    public static String getWeixinAppSecret() {
        return getComponent2().getProperty("weixin_app_secret_android");
    }

    // QQ app_id
    public static String getQqAppId() {
        return getComponent2().getProperty("qq_app_id_android");
    }

    // QQ app_key
    public static String getQqAppKey() {
        return getComponent2().getProperty("qq_app_key_android");
    }

    // 易信 app_id
    public static String getYixinAppId() {
        return getComponent2().getProperty("yixin_app_id_android");
    }

    // RenRen app_id
    public static String getRenrenAppId() {
        return getComponent2().getProperty("renren_app_id_android");
    }

    // RenRen app_key
    public static String getRenrenAppKey(){
        return getComponent2().getProperty("renren_app_key_android");
    }

    // RenRen app_secret
    public static String getRenrenAppSecret(){
        return getComponent2().getProperty("renren_app_secret_android");
    }

    /**
     * 是否开启微信分享
     */
    public boolean isWeixinEnabled() {
        return getComponent2().getPropertyBool("enableWeixin", true);
    }

    /**
     * 是否开启QQ空间分享
     */
    public boolean isQzoneEnabled() {
        return getComponent2().getPropertyBool("enableQzone", true);
    }

    /**
     * 是否开启人人网分享
     */
    public boolean isRenrenEnabled() {
        return getComponent2().getPropertyBool("enableRenren", true);
    }

    /**
     * 是否开启新浪微博分享
     */
    public boolean isSinaWeiboEnabled() {
        return getComponent2().getPropertyBool("enableSinaWeibo", true);
    }

    /**
     * 是否开启腾讯微博分享
     */
    public boolean isTencentWeiboEnabled() {
        return getComponent2().getPropertyBool("enableTencentWeibo", true);
    }

    /**
     * 是否开启易信分享
     */
    public boolean isYixinEnabled() {
        return getComponent2().getPropertyBool("enableYixin", true);
    }

    /**
     * 是否开启邮件分享
     */
    public boolean isEmailEnabled() {
        return getComponent2().getPropertyBool("enableEmail", true);
    }

    /**
     * 是否开启短信分享
     */
    public boolean isSmsEnabled() {
        return getComponent2().getPropertyBool("enableSms", true);
    }
}
