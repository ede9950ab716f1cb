package com.nd.android.smartcan.networkimp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Android 端操作 Http 的接口
 */
public interface INetworkClientOkImpl {
	
	/**
	 * 创建 Http 连接
	 * @param netURL
	 * @return
	 * @throws IOException
	 */
	public HttpURLConnection createConnection(URL netURL) throws IOException;
	
}
