package com.nd.smartcan.accountclient;

/**
 * Token 无效时的回调接口，详情请参考 MOC 文档 <a></a>AA 授权机制介绍</a> 章节
 */
public interface OnInvalidTokenListener {

	/**
	 * 在 SDP 鉴权过程中若出现无效 Token 的提示，请在此进行重新登录或其他操作。
	 */
	public void onInvalidToken();
}
