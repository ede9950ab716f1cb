/*
 * Integer error codes passed first to the listener's onFail: 0 means success and the module's own
 * errors run from 1 to 17. ThirdLoginManager itself sends only CODE_UNSUPPORTED_PLATFORM, when no
 * factory is registered, and CODE_APP_NOT_INSTALLED, for any unexpected exception. Other codes can
 * arrive through ErrorParamException.getErrCode. Codes that come from a platform are shifted by
 * CODE_OTHER_PLATFORM_MASK, so a platform code of 100 becomes 1000100 and cannot clash with 0 to
 * 17; subtracting the mask gives back 100.
 */
package com.nd.uc.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 第三方登录错误码
 */
public final class ThirdPlatformAuthErrCode {

    /**
     * 第三方成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 参数不允许为空
     */
    public static final int CODE_NO_PARAM = 1;
    /**
     * 请实现AbstractThirdLoginListener类
     */
    public static final int CODE_NO_LISTENER = 2;
    /**
     * 操作对象不可为空
     */
    public static final int CODE_INVALID_ACTIVITY = 3;
    /**
     * AppKey不能为空
     */
    public static final int CODE_INVALID_APP_KEY = 4;
    /**
     * RedirectURL不能为空
     */
    public static final int CODE_INVALID_REDIRECT_URL = 5;
    /**
     * 第三方平台不合法
     */
    public static final int CODE_UNSUPPORTED_PLATFORM = 6;
    /**
     * 新浪微博应用未安装
     */
    public static final int CODE_SINA_WEIBO_APP_ERR = 7;
    /**
     * 第三方平台登录的用户信息不能为空
     */
    public static final int CODE_LOGIN_INFO_NULL = 8;
    /**
     * 登陆的用户信息中userid为空
     */
    public static final int CODE_LOGIN_INFO_NO_TOKEN = 9;
    /**
     * 新浪微博未登录
     */
    public static final int CODE_SINA_WEIBO_LOGOUT_FAIL = 10;
    /**
     * qq应用未安装
     */
    public static final int CODE_QQ_APP_ERR = 11;
    /**
     * qq未登录
     */
    public static final int CODE_QQ_LOGOUT_FAIL = 12;
    /** 
     * context为空 
     */  
    public static final int CODE_CONTEXT_NULL = 13;  
    /**
     * 微信应用未安装
     */
    public static final int CODE_WEIXIN_APP_ERR = 14;
    /**
     * AppSecret不能为空
     */
    public static final int CODE_INVALID_APP_SECRET = 15;
    /**
     * 未安装应用
     */
    public static final int CODE_APP_NOT_INSTALLED = 16;
    /**
     * 用户未注册该平台
     */
    public static final int CODE_UNREGIESTER_PLATFORM = 17;

    /**
     * 第三方错误码屏蔽门 +1000000 <br>
     * 比如 qq的第三方错误码 3 ，对应本模块的错误码 1000003
     */
    public static final int CODE_OTHER_PLATFORM_MASK = 1000000;

    /**
     * Private so that the class is used only for its constants.
     */
    private ThirdPlatformAuthErrCode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
