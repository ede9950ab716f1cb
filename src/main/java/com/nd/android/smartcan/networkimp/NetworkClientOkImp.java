package com.nd.android.smartcan.networkimp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

/**
 * Android 端操作 Http 请求实现类
 */
public class NetworkClientOkImp implements INetworkClientOkImpl {
	
	/**
	 * One OkHttpClient per instance, so every connection opened through this object shares its
	 * pool and settings.
	 */
	private OkUrlFactory factory = new OkUrlFactory(new OkHttpClient());

    /**
     * 创建 http 连接
     * @param netURL
     * @return
     * @throws IOException
     */
    @Override
    public HttpURLConnection createConnection(URL netURL) throws IOException {

    	// Returns an HttpURLConnection backed by OkHttp; no request is sent until the caller uses
    	// the connection.
    	return factory.open(netURL);

    }

}
