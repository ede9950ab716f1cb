package com.nd.sdp.android.ndpayment;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.nd.sdp.android.ndpayment";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "0.9.21.505bbe1";
    public static final String GIT_VERSION = "505bbe1";
    public static final String COMPONENT_NAME = "com.nd.sdp.android.ndpayment";

    public BuildConfig() {
    }
}
