/*
 * Checked exception carrying an integer error code; ThirdLoginManager.login forwards the code to
 * the listener's onFail.
 */
package com.nd.uc.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 参数异常
 */
public final class ErrorParamException extends Exception {

	private int miErrCode;

	public ErrorParamException(int iErrCode) {
		miErrCode = iErrCode;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public int getErrCode() {
		return miErrCode;
	}
}
