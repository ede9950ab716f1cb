package com.nd.smartcan.appfactory.businessInterface.jssdk;

import java.util.Map;

/**
 * @ClassName: IJssdks
 * @Description: H5 应用JSSDK的配置信息
 */
public interface IJssdks {
	/**
	 * This returns the JSSDK configuration for H5 apps as a map from string to string.
	 */
	Map<String, String> getJssdkMap();
}
