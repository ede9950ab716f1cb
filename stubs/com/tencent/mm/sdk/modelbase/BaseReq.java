package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's request (com.tencent.mm.sdk is not served; see
 * com.tencent.mm.sdk.openapi.WXAPIFactory).
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
