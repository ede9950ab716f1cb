package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.CurrentUser;

/**
 * Callers are told the outcome of login and logoff through these methods.
 */
public interface ILoginCallback {
	/**
	 * 登录取消
	 */
	public void onLoginCancel();

	/**
	 * 登录失败
	 * 
	 * @param err
	 *            登录失败时的错误提示
	 */
	public void onLoginFail(String err);

	/**
	 * 登录成功的回调, 用户取消登录或者登录失败有对应的处理
	 *
	 * @param user
	 *            登录成功的用户
	 */
	public void onLoginSuccess(CurrentUser user);

	/**
	 * 账号注销
	 */
	public void onLogoff();

}
