/*
 * Static shortcuts for session data. The id and key are read from the current session of the
 * UCAuthenticationManager singleton, and session-retry interception is handed to the
 * SessionManager singleton.
 */
package com.nd.social3.org.internal.utils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.SessionManager;
import com.nd.uc.authentication.UCAuthenticationManager;

/**
 * Session 工具类
 */
public final class SessionHelper {
	
	/**
	 * 获取session id
	 * 
	 * @return Session id
	 */
	public static String getSessionId() throws ResourceException{
		// The current session is looked up again on every call, and any ResourceException from
		// that lookup reaches the caller unchanged.
		return UCAuthenticationManager.getInstance().getCurrentSession().getSessionId();
	}
	
	/**
	 * 获取session key
	 * 
	 * @return Session key
	 */
	public static String getSessionKey() throws ResourceException{
		
		return UCAuthenticationManager.getInstance().getCurrentSession().getSessionKey();
	}
	
	/**
	 * 为ClientResource添加Session验证拦截，拦截的逻辑是，如果返回值为 UC/INVALID_SESSION_ID 
	 * 则重新请求Session，并且当第二个参数为true的时候，使用重新请求的新的Session去再次请求一次相同的请求。
	 * 
	 * @param cr 需要添加Session验证拦截的ClientResource
	 * @param resendRequest 是否使用新的Session重新发送请求
	 */
	public static void addSessionInterceptorToClientResource(ClientResource cr, boolean resendRequest){
		// Each call appends one more network interceptor to cr, so calling it twice for the same
		// resource makes it handle the invalid-session error twice.
		SessionManager.getInstance().addSessionInterceptorToClientResource(cr, resendRequest);
	}
}
