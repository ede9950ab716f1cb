package com.nd.smartcan.core.security;

/**
 * SendInterceptor
 * 
 *
 */
public interface SendInterceptor {
	/**
	 * 
	 * @return true 拦截 false 不拦截
	 */
	boolean intercept();
}
