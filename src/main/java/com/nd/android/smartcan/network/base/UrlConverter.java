package com.nd.android.smartcan.network.base;

/**
 * Url转换接口 用于实现更灵活的业务需求 如DNS优化、AppCode转换、自定义头等业务
 *
 */
public interface UrlConverter {
	/**
	 * 转换url
	 * @param url
	 * @return
	 */
	String convertUrl(String url);
}
