package com.nd.android.smartcan.networkimp;

/**
 * Android 端操作 Http 请求实现类的工厂
 */
public class NetworkClientOkImpFactory implements INetworkClientOkImplFactory {

	/**
	 * Android 端操作 Http 请求实现类
	 * @return
	 */
	@Override
	public INetworkClientOkImpl newINetworkClientOkImpl() {
		// A new NetworkClientOkImp each call, each with its own OkHttpClient.
		return new NetworkClientOkImp();
	}


}
