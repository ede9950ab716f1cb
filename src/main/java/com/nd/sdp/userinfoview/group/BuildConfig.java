package com.nd.sdp.userinfoview.group;

import com.nd.sdp.imapp.fix.Hack;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "com.nd.sdp.userinfoview.group";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
    public static final String mPomVersion = "73";
    public static final String mVersionName = "0.7.3" + "." + BUILD_TYPE;
    public static final String mGitHeadSha = "e62d9787f20f5d7d729ac5510f961156bdeba9ca";
    public static final String mGitHeadShortSha = "e62d978";
    public static final String mGitRevision = "244";
    public static final String mSdpBuildBranch = "unknown";

    public BuildConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
