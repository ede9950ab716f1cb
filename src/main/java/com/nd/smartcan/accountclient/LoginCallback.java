package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

/**
 * 登录回调接口，有异步的登录操作，请在登录前设置该回调函数并在合适的时机（一般为 Activity.onResume）中
 * 检查是否有结果返回，若有，进行相关操作
 */
public interface LoginCallback {
	/**
	 * 登录成功回调
	 * @param currentUser 当前用户
	 */
	public void onSuccess(CurrentUser currentUser);
	/**
	 * 登录失败回调
	 * @param ex UC 访问中的异常
	 */
	public void onFailed(AccountException ex);
	/**
	 * 登录取消时的回调
	 */
	public void onCanceled();
}
