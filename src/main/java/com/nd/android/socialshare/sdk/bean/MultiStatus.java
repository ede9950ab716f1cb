package com.nd.android.socialshare.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/** The result of a share: its own code and each platform's code. */
public class MultiStatus {
    private int mStCode;
    private final String mMsg;
    private Map<SHARE_MEDIA, Integer> mPlatformCodes = new HashMap<SHARE_MEDIA, Integer>();

    public MultiStatus(int stCode) {
        this(stCode, null);
    }

    public MultiStatus(int stCode, String msg) {
        mStCode = stCode;
        mMsg = msg;
    }

    public void setStCode(int stCode) {
        mStCode = stCode;
    }

    public int getStCode() {
        return mStCode;
    }

    public void setPlatformCode(Map<SHARE_MEDIA, Integer> codes) {
        if (codes != null) {
            mPlatformCodes = codes;
        }
    }

    /** A platform's code; without one, the result's own code. */
    public int getPlatformStatus(SHARE_MEDIA platform) {
        Integer code = mPlatformCodes.get(platform);
        return code == null ? mStCode : code;
    }
}
