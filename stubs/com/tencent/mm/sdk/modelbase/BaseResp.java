package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's response (com.tencent.mm.sdk is not served; see
 * com.tencent.mm.sdk.openapi.WXAPIFactory).
 */
public abstract class BaseResp {

    /** Result codes of a response. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = 1;
        int ERR_AUTH_DENIED = 2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
