/*
 * Holds a third-party user's nickname and avatar URL for the IThirdPlatformUserInfo getters. The
 * private constructor means instances come only from UserInfoBuilder, and no setter exists once an
 * instance is built.
 */
package com.nd.uc.thirdLogin;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformUserInfo;

/**
 * 第三方平台用户信息
 *
 */
public final class ThirdPlatformUserInfo implements IThirdPlatformUserInfo {

    private String mStrNickName;
    private String mHeadImageUrl;

    /**
     * Copies the builder's values, so later use of the builder does not change this instance.
     */
    private ThirdPlatformUserInfo(UserInfoBuilder builder) {
        mStrNickName = builder.mStrNickName;
        mHeadImageUrl = builder.mHeadImageUrl;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Values left unset stay null; build can be called more than once, and each call gives a
     * separate instance with the builder's current values.
     */
    public static final class UserInfoBuilder {
        private String mStrNickName;
        private String mHeadImageUrl;

        public UserInfoBuilder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public UserInfoBuilder setNickName(String strNickName) {
            mStrNickName = strNickName;
            return this;
        }

        public UserInfoBuilder setHeadImageUrl(String headImageUrl) {
            mHeadImageUrl = headImageUrl;
            return this;
        }


        public ThirdPlatformUserInfo build() {
            return new ThirdPlatformUserInfo(this);
        }
    }

    /**
     * Returns the value set through setNickName, or null if it was never set.
     */
    @Override
    public String getUserName() {
        return mStrNickName;
    }

    @Override
    public String getUserHeadImageUrl() {
        return mHeadImageUrl;
    }
}
