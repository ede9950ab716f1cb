/*
 * Login parameters for one third-party platform: app key and secret, redirect URL, scope, platform
 * type and extra info. Values are usually collected in LoginParamBuilder and copied over by build,
 * but the public constructor and the IThirdLoginParam setters also allow changes after
 * construction. ThirdLoginManager reads the platform type to choose a factory, and it builds one
 * of these from intent extras for the WeChat callback. The class is Serializable, and all its
 * instance fields are plain strings.
 */
package com.nd.uc.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;

import java.io.Serializable;

/**
 * 第三方登录参数类
 */
public final class ThirdLoginParam implements IThirdLoginParam, Serializable {
    /** 用来保证序列化对象在版本升级后的兼容性 */
    private static final long serialVersionUID = -7466650965135996852L;

    /**
     * Any field may be null, because neither the builder nor the setters check values.
     */
    private String mstrAppKey;
    private String mstrRedirectURL;
    private String mstrScope;
    /**
     * Used as the lookup key in ThirdLoginManager.getFactory; login only proceeds if it equals a
     * type that was passed to setFactory.
     */
    private String mstrThirdPlatFormType;
    private String mstrAppSecret;
    private String mExtraInfo;

    /**
     * Copies the builder's fields, so changing the builder afterwards does not alter this object;
     * a null builder throws NullPointerException.
     */
    public ThirdLoginParam(LoginParamBuilder builder) {
        mstrAppKey = builder.mstrAppKey;
        mstrRedirectURL = builder.mstrRedirectURL;
        mstrScope = builder.mstrScope;
        mstrThirdPlatFormType = builder.mstrThirdPlatFormType;
        mstrAppSecret = builder.mstrAppSecret;
        mExtraInfo = builder.mExtraInfo;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each setter returns the builder for chaining, and fields left unset stay null; build may be
     * called again to get another independent object with the current values.
     */
    public static final class LoginParamBuilder {

        private String mstrAppKey;
        private String mstrRedirectURL;
        private String mstrScope;
        private String mstrThirdPlatFormType;
        private String mstrAppSecret;
        private String mExtraInfo;

        public LoginParamBuilder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @SuppressWarnings("UnusedReturnValue")
        public LoginParamBuilder setAppKey(String strAppKey) {
            mstrAppKey = strAppKey;
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public LoginParamBuilder setRedirectURL(String strRedirectURL) {
            mstrRedirectURL = strRedirectURL;
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public LoginParamBuilder setScope(String strScope) {
            mstrScope = strScope;
            return this;
        }

        /**
         * Sets the value that ThirdLoginManager uses to pick a factory; handleIntent sets "weixin"
         * here when it rebuilds parameters from an intent.
         */
        public LoginParamBuilder setPlatFormType(String strPlatFormType) {
            mstrThirdPlatFormType = strPlatFormType;
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public LoginParamBuilder setAppSecret(String strAppSecret) {
            mstrAppSecret = strAppSecret;
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public LoginParamBuilder setExtraInfo(String extraInfo) {
            mExtraInfo = extraInfo;
            return this;
        }

        public ThirdLoginParam build() {
            return new ThirdLoginParam(this);
        }
    }

    @Override
    public String getAppKey() {
        return mstrAppKey;
    }

    @Override
    public String getRedirectURL() {
        return mstrRedirectURL;
    }

    @Override
    public String getScope() {
        return mstrScope;
    }

    @Override
    public String getPlatformType() {
        return mstrThirdPlatFormType;
    }

    @Override
    public String getAppSecret() {
        return mstrAppSecret;
    }

    @Override
    public String getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * The setters change the object in place, so every holder of the same reference sees the new
     * value, including values first set through the builder.
     */
    @SuppressWarnings("unused")
    @Override
    public void setAppKey(String appKey) {
        mstrAppKey = appKey;
    }

    @SuppressWarnings("unused")
    @Override
    public void setRedirectURL(String redirectURL) {
        mstrRedirectURL = redirectURL;
    }

    @SuppressWarnings("unused")
    @Override
    public void setScope(String scope) {
        mstrScope = scope;
    }

    /**
     * Changing the type after login has run does not move the login to another handler, because
     * the factory was chosen during login.
     */
    @SuppressWarnings("unused")
    @Override
    public void setThirdPlatFormType(String thirdPlatFormType) {
        mstrThirdPlatFormType = thirdPlatFormType;
    }

    @SuppressWarnings("unused")
    @Override
    public void setAppSecret(String appSecret) {
        mstrAppSecret = appSecret;
    }

    @SuppressWarnings("unused")
    @Override
    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }


}
