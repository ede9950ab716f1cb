/*
 * Enum singleton that holds the process-wide SDKCmp. It builds the component with default modules
 * on the first getSDKCmp call; tests can put their own component in place through setSDKCmp.
 */
package com.nd.android.sdp.userfeedback.sdk.di;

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
        // A component set through setSDKCmp before the first call is kept; otherwise the default
        // one is built once here and cached.
        if(mSDKCmp == null){
            mSDKCmp = DaggerSDKCmp.create();
        }
        return mSDKCmp;
    }

    @VisibleForTesting
    void setSDKCmp(SDKCmp pSDKCmp) {
        mSDKCmp = pSDKCmp;
    }
}
