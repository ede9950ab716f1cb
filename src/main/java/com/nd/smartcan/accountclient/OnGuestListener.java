package com.nd.smartcan.accountclient;

/**
 * Guest 对内容系统访问权被拒绝的通知接口，详情请参考 MOC 文档 <a></a>AA 授权机制介绍</a> 章节
 */
public interface OnGuestListener {

	/**
	 * Guest 对内容系统访问权被拒绝的通知接口回调
	 */
	public void onGuestAccessDenied();
}
