/*
 * Maps a platform name to an adapter: null or "s3" yields a new S3 adapter, and any other name
 * yields null.
 */
package com.nd.smartcan.content.upload.adapter;

/**
 * 平台的生成器
 * 
 */
public class PlatformAdapterBuilder {
	public static PlatformAdapter builder(String platform) {
		if ((platform == null) || PlatformConfig.NAME.S3.equals(platform)) {
			return new S3PlatFormAdapter();
		} 
		else {
			return null;
		}
	}
}
