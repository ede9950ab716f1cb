/*
 * Adapts a UcSession to the SessionResult API by forwarding session id, session key and normal
 * state to the wrapped object.
 */
package com.nd.smartcan.accountclient.model;

import com.nd.uc.authentication.model.UcSession;

/**
 * a的Session结果
 *
 */
public class ASessionResult extends SessionResult{

	private UcSession sessionResult;

	/**
	 * sessionResult must be non-null, because every getter dereferences it.
	 */
	public ASessionResult(UcSession sessionResult){
		this.sessionResult = sessionResult;
	}

	@Override
	public String getSessionId() {
		return sessionResult.getSessionId();
	}

	@Override
	public String getSessionKey() {
		return sessionResult.getSessionKey();
	}
	

	@Override
	public boolean isNormal(){
		return sessionResult.isNormal();

	}

	@Override
	public int getOpCount() {
		// This result type has no operation count and always throws; callers must use isNormal()
		// instead.
		throw new UnsupportedOperationException("请使用isNormal");
	}

}
