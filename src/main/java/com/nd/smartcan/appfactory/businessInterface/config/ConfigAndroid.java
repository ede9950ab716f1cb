/*
 * Holds Android build settings as strings: the minimum SDK version, the launcher icon and a
 * notice, each empty by default.
 */
package com.nd.smartcan.appfactory.businessInterface.config;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @ClassName: ConfigAndroid
 * @Description: Android 构建配置
 */
public class ConfigAndroid {
	public String mVersionMinSdk = "";
	public String mAndroidLancherIcon = "";
	public String mNotice = "";
	
	public ConfigAndroid() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
