package com.nd.sdp.userinfoview.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.nd.sdp.userinfoview.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    // Fields from build type: release
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    // Custom fields from gradle config
    public static final String mGitHeadSha = "1a2c1f8b901f61ca8bf4ed9dc49cfa39d4dc5b11";
    public static final String mGitHeadShortSha = "1a2c1f8";
    public static final String mGitRevision = "229";
    public static final String mPomVersion = "74";
    public static final String mSdpBuildBranch = "unknown";
    public static final String mVersionName = "0.7.4.uivsdk";
}
