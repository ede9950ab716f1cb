package com.nd.pbl.pblcomponent.sdk;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String COMPONENT_NAME = "com.nd.pbl.pblcomponent-sdk";
	/** 最后一次提交代码号 */
	public static final String GIT_VERSION = "7755903";
	public static final String APPLICATION_ID = "com.nd.pbl.pblcomponent.sdk";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = -1;
	public static final String VERSION_NAME = "4.1.20.7755903";
}
