package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

/**
 * ErrorHandler
 *
 */
public interface ErrorHandler {
	/** 不处理. */
	public final static int HANDLE_METHOD_NONE = 0;
	
	/** 要求请求继续用新设置的头信息提交. */
	public final static int HANDLE_METHOD_CONTINUE = 1;
	
	/**
	 * 处理
	 * @param requestDelegate RequestDelegate
	 * @param e ResourceException
	 * @return 0: 不处理，1： 要求用新设置的头重新提交请求
	 */
	public int handle(IRequestDelegate requestDelegate, ResourceException e);
}
