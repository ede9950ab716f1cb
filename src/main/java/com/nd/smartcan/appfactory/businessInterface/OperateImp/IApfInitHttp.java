package com.nd.smartcan.appfactory.businessInterface.OperateImp;

/**
 * @ClassName: IApfInitHttp
 */
public interface IApfInitHttp {
	/**
	 * 初始化PkgId信息
	 */
	public void initialPkgId();
	/**
	 * 初始化SDP Header信息
	 */
	public void initialSDPHeader();
}
