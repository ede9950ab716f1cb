package com.nd.smartcan.appfactory.businessInterface.OperateImp;

/**
 * @ClassName: IShareExecutors
 */
public interface IShareExecutors {
	/**
	 * 配置ThreadPoolExecutor参数
	 */
	public void initShareExecutors();
}
