package com.nd.smartcan.core.security;

/**
 * IRequestDelegate
 * 
 */
public interface IRequestDelegate {

	/**
	 * getMethod
	 * @return 请求方式
	 */
	public int getMethod();
	
	/**
	 * setRequestHead
	 * @param strKey key
	 * @param strValue value
	 */
	public void setRequestHead(String strKey, String strValue);
	
	/**
	 * 得到请求host
	 * @return host
	 */
	public String getHost();
	
	/**
	 * 得到请求URI
	 * @return URI
	 */
	public String getURI();	
}
