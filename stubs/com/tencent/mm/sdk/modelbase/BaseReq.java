package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the old WeChat SDK's request (com.tencent.mm.sdk is not served; see
 * com.tencent.mm.sdk.openapi.WXAPIFactory).
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    /** Writes the request into the bundle that goes to the WeChat app. */
    public void toBundle(Bundle bundle) {
        bundle.putInt("type", getType());
        bundle.putString("transaction", transaction);
    }
}
