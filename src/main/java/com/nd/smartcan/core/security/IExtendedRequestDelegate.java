package com.nd.smartcan.core.security;

import java.util.List;

import org.apache.http.Header;

/**
 * IExtendedRequestDelegate
 *
 */
public interface IExtendedRequestDelegate extends IRequestDelegate {

	/**
	 * getHeaders
	 * @return headers
	 */
	public List<Header> getHeaders();

}
