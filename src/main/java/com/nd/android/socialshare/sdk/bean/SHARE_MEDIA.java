package com.nd.android.socialshare.sdk.bean;

/**
 * The share platforms, named as the share service and its stored tokens name them.
 */
public enum SHARE_MEDIA {
    SINA("sina", 5668, true),
    TENCENT("tencent", 5669, true),
    QZONE("qzone", 5657, true),
    QQ("qq", 5658, true),
    WEIXIN("wxsession", 10086, true),
    WEIXIN_CIRCLE("wxtimeline", 10087, true),
    FACEBOOK("facebook", 64206, false),
    MESSENGER("messenger", 64207, false),
    TWITTER("twitter", 64208, false),
    GENERIC("generic", 0, false);

    private final String mName;
    private final int mReqCode;
    private final boolean mAuthorization;

    SHARE_MEDIA(String name, int reqCode, boolean authorization) {
        mName = name;
        mReqCode = reqCode;
        mAuthorization = authorization;
    }

    /** The platform of a name (as toString gives it), or null. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.mName.equals(name)) {
                return media;
            }
        }
        return null;
    }

    /** The request code of the platform's sign-in screen. */
    public int getReqCode() {
        return mReqCode;
    }

    public boolean isSupportAuthorization() {
        return mAuthorization;
    }

    /** The platforms reached through their own app rather than through the share service. */
    public boolean isCustomPlatform() {
        return this == WEIXIN || this == WEIXIN_CIRCLE || this == QQ || this == FACEBOOK
                || this == MESSENGER || this == TWITTER;
    }

    @Override
    public String toString() {
        return mName;
    }
}
