package com.nd.sdp.android.pay.ack;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.nd.sdp.android.pay.ack";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String GIT_VERSION = "92ca00e";
    public static final String VERSION_NAME = "1.3.92ca00e";
    public static final int VERSION_CODE = -1;
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String COMPONENT_NAME = "com.nd.sdp.android.pay-ack-sdk";
}
