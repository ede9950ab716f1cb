package com.nd.smartcan.core.security;

/**
 * ICalculateMACContent
 *
 */
public interface ICalculateMACContent {

	/**
	 * GetMACContent
	 * @param requestDelegate RequestDelegate
	 * @return MACContent  
	 * @param isTokenExpired 是否过期
	 */
	public String getMACContent(IRequestDelegate requestDelegate, boolean isTokenExpired);
}
