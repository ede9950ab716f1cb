/*
 * Result of a third-party login: platform user ID, access token, refresh token and an invalid time
 * held as a long. Instances come only from LoginInfoBuilder through the private constructor, and
 * there are no setters, so values stay fixed once built. The class is Serializable and exposes its
 * values through the IThirdPlatformLoginInfo getters.
 */
package com.nd.uc.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.io.Serializable;

/**
 * 第三方登录结果类
 */
public final class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo, Serializable {

    private static final long serialVersionUID = -2731136783552100949L;
    private String mStrUserID;
    private String mStrAccessToken;
    /**
     * Stays 0 when setInvalidTime is never called; no unit is given, and nothing here compares it
     * with the clock.
     */
    private long mlInvalidTime;
    private String mStrRefreshToken;

    /**
     * Copies the builder's values, so later use of the builder does not change this object.
     */
    private ThirdPlatformLoginInfo(LoginInfoBuilder builder) {
        mStrUserID = builder.mStrUserID;
        mStrAccessToken = builder.mStrAccessToken;
        mlInvalidTime = builder.mlInvalidTime;
        mStrRefreshToken = builder.mStrRefreshToken;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * String fields left unset stay null, so the getters can return null; build may be called
     * again to get another independent instance.
     */
    public static final class LoginInfoBuilder {

        private String mStrUserID;
        private String mStrAccessToken;
        private long mlInvalidTime;
        private String mStrRefreshToken;

        public LoginInfoBuilder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public LoginInfoBuilder setUserID(String strUserID) {
            mStrUserID = strUserID;
            return this;
        }

        public LoginInfoBuilder setAccessToken(String strAccessToken) {
            mStrAccessToken = strAccessToken;
            return this;
        }

        /**
         * Stores the value as given, with no check against zero or negative times.
         */
        public LoginInfoBuilder setInvalidTime(long lInvalidTime) {
            mlInvalidTime = lInvalidTime;
            return this;
        }

        public LoginInfoBuilder setRefreshToken(String strRefreshToken) {
            mStrRefreshToken = strRefreshToken;
            return this;
        }

        public ThirdPlatformLoginInfo build() {
            return new ThirdPlatformLoginInfo(this);
        }
    }

    @Override
    public String getUserID() {
        return mStrUserID;
    }

    @Override
    public String getAccessToken() {
        return mStrAccessToken;
    }

    @Override
    public long getInvalidTime() {
        return mlInvalidTime;
    }

    @Override
    public String getRefreshToken() {
        return mStrRefreshToken;
    }

}
