/*
 * Holds one shared injection component in a single enum constant, so every caller of
 * userFeedbackCmp gets the same graph until a test swaps it.
 */
package com.nd.android.sdp.userfeedback.di;

import android.support.annotation.VisibleForTesting;

import com.nd.android.sdp.userfeedback.di.component.DaggerUserFeedbackCmp;
import com.nd.android.sdp.userfeedback.di.component.UserFeedbackCmp;
import com.nd.sdp.imapp.fix.Hack;

public enum Dagger {
    instance;

    /**
     * Built with a default module when the enum constant is created, which happens on first use of
     * the enum.
     */
    private UserFeedbackCmp mUserFeedbackCmp = DaggerUserFeedbackCmp.create();

    Dagger() {
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    public UserFeedbackCmp userFeedbackCmp() {
        return mUserFeedbackCmp;
    }

    /**
     * 设置注入组件，通常用于单元测试。
     */
    @VisibleForTesting
    public void setUserFeedbackCmp(UserFeedbackCmp pUserFeedbackCmp) {
        mUserFeedbackCmp = pUserFeedbackCmp;
    }
}
