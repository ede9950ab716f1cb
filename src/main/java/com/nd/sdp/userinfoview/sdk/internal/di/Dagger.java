/*
 * Enum singleton that holds the SDK's Dagger component. getSDKCmp builds it with
 * DaggerSDKCmp.create on first use and returns that same instance afterwards. setSDKCmp lets tests
 * install a replacement that later calls will return.
 */
package com.nd.sdp.userinfoview.sdk.internal.di;

import android.support.annotation.VisibleForTesting;

import com.nd.sdp.imapp.fix.Hack;

public enum Dagger {
    instance;

    private SDKCmp mSDKCmp;

    Dagger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SDKCmp getSDKCmp() {
        if (mSDKCmp == null) {
            mSDKCmp = DaggerSDKCmp.create();
        }
        return mSDKCmp;
    }


    @VisibleForTesting
    void setSDKCmp(SDKCmp sdkCmp) {
        this.mSDKCmp = sdkCmp;
    }
}
