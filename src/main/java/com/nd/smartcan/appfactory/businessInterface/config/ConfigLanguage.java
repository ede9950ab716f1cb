/*
 * Describes one language option by its Android alias, display text and name, all strings that
 * default to empty.
 */
package com.nd.smartcan.appfactory.businessInterface.config;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @ClassName: ConfigLanguage
 * @Description: 语言
 */
public class ConfigLanguage {
	public String mAliasAndroid = "";
	public String mDisplay = "";
	public String mName = "";

	public ConfigLanguage() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
