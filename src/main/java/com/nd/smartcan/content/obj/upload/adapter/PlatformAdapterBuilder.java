/*
 * Chooses an adapter from the platform name and Type. A null or "s3" name yields
 * S3AdapterBySession for SESSION and S3AdapterByToken for TOKEN; any other name returns null.
 */
package com.nd.smartcan.content.obj.upload.adapter;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 
 * @description 自动根据平台类型产生PlatformAdapter的工厂类
 */
public class PlatformAdapterBuilder {

	public PlatformAdapterBuilder() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public enum Type {
		TOKEN, SESSION;

		Type() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static PlatformAdapter builder(String platformName, Type type) {
		if ((platformName == null || "s3".equals(platformName)) && type.equals(Type.SESSION)) {
			return new S3AdapterBySession();
		}

		if ((platformName == null || "s3".equals(platformName)) && type.equals(Type.TOKEN)) {
			return new S3AdapterByToken();
		}

		return null;
	}
}
