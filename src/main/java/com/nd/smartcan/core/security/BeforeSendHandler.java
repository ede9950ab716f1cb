package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * BeforeSendHandler
 * 
 *
 */
public interface BeforeSendHandler {
	/**
	 * 处理
	 * @param requestDelegate RequestDelegate
 	 * @throws ResourceException 异常
	 */
	public void handle(IRequestDelegate requestDelegate) throws ResourceException;
}
