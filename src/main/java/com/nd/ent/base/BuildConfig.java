package com.nd.ent.base;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.ent.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "0.2.0.entbase";
  public static final String mGitHeadSha = "6b78a35215330c16cca2dfe3ec9d2adb3088d4ef";
  public static final String mGitRevision = "23";
  public static final String mPomVersion = "20";
  public static final String mVersionName = "0.2.0.entbase";
  public static final String mGitHeadShortSha = "6b78a35";
  public static final String mSdpBuildBranch = "unknown";

  public BuildConfig() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
