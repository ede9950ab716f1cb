package com.nd.sdp.android.rnuivbase;

/**
 * 构建属性
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.sdp.android.rnuivbase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  // Fields from the variant
  // Fields from build type: release
  public static final String mGitHeadSha = "f2dfa1cbea4849258b79b957c41391c51209c3d4";

  public static final String mGitHeadShortSha = "f2dfa1c";

  public static final String mGitRevision = "11";

  public static final String mSdpBuildBranch = "unknown";

  public static final String mVersionName = "0.0.3";

  public static final String mPomVersion = "3";
}
