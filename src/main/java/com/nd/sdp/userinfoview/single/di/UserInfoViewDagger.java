/*
 * Holds one lazily created UserInfoViewCmp in an enum singleton and builds it with default modules
 * on first request.
 */
package com.nd.sdp.userinfoview.single.di;

import android.support.annotation.VisibleForTesting;

import com.nd.sdp.imapp.fix.Hack;

public enum UserInfoViewDagger {

    instance;

    private UserInfoViewCmp mUserInfoViewCmp;

    UserInfoViewDagger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserInfoViewCmp getUserInfoViewCmp() {

        if (mUserInfoViewCmp == null) {
            mUserInfoViewCmp = DaggerUserInfoViewCmp.create();
        }

        return mUserInfoViewCmp;
    }

    /**
     * Replaces the held component. Passing null makes the next getUserInfoViewCmp build a fresh
     * one.
     */
    @VisibleForTesting
    void setUserInfoViewCmp(UserInfoViewCmp userInfoViewCmp) {
        mUserInfoViewCmp = userInfoViewCmp;
    }

}
