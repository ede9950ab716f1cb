package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * IFinalBeforeSendHandler
 *
 */
public interface IFinalBeforeSendHandler {

	/**
	 * 处理
	 * @param requestDelegate RequestDelegate
 	 * @throws ResourceException 异常
	 */
	public void handle(IExtendedRequestDelegate requestDelegate) throws ResourceException;
}
