package com.nd.ent.anonymous_name;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.ent.anonymous_name";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "SDP-MODULE Library";
  public static final String mGitHeadSha = "92dd2c6276e4b5bcff21a56b5b9d99adbedddd44";
  public static final String mVersionName = "0.0.2.anonymous_name";
  public static final String mGitHeadShortSha = "92dd2c6";
  public static final String mGitRevision = "7";
  public static final String mPomVersion = "2";
  public static final String mSdpBuildBranch = "unknown";

  public BuildConfig() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
