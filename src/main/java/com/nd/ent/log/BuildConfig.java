package com.nd.ent.log;

import com.nd.sdp.imapp.fix.Hack;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.ent.log";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "0.0.6.entlog";
  public static final String mPomVersion = "6";
  public static final String mVersionName = "0.0.6.entlog";
  public static final String mSdpBuildBranch = "unknown";
  public static final String mGitHeadSha = "a5d569fbec976c779264648acea9c585d5adadc6";
  public static final String mGitHeadShortSha = "a5d569f";
  public static final String mGitRevision = "10";

  public BuildConfig() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
