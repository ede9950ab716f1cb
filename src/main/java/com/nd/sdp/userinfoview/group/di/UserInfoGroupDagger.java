/*
 * Holds the process-wide group component. The enum constant builds it once with default modules
 * when the enum is first used, and tests can replace it through the setter.
 */
package com.nd.sdp.userinfoview.group.di;

import android.support.annotation.VisibleForTesting;

import com.nd.sdp.imapp.fix.Hack;

public enum UserInfoGroupDagger {
    instance;

    private UserInfoGroupCmp mUserInfoGroupCmp;

    UserInfoGroupDagger() {
        mUserInfoGroupCmp = DaggerUserInfoGroupCmp.create();
        if(false) {System.out.println(Hack.class);}
    }

    public UserInfoGroupCmp getUserInfoGroupCmp() {
        return mUserInfoGroupCmp;
    }

    @VisibleForTesting
    void setUserInfoGroupCmp(UserInfoGroupCmp userInfoGroupCmp) {
        mUserInfoGroupCmp = userInfoGroupCmp;
    }
}
