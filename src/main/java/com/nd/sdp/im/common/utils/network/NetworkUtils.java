/*
 * Answers two connectivity questions from Android system services; each returns false when the
 * context is null.
 */
package com.nd.sdp.im.common.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 网络信息获取
 */
public class NetworkUtils {
	
	public NetworkUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 判断WIFI设备是否打开的状态数据.
	 * 
	 * @param context Context对象.
	 * @return true WIFI打开，否则为false.
	 */
	public static boolean isWifiAvailable(Context context) {
		boolean result = false;
		
		if (null != context) {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// This reports whether the Wi-Fi radio is enabled, not whether a Wi-Fi network is
			// connected.
			result = wifiManager.isWifiEnabled();
		}
		return result;
	}
	
	/**
	 * 判断当前网络连通的状态数据.
	 * 
	 * @param context Context对象.
	 * 
	 * @return  true 网络连通可用，否则为false.
	 */
	public static boolean isNetworkAvaiable(Context context) {
		boolean result = false;
		
		if (null != context) {
			ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			// With no active network the result stays false; otherwise it follows the active
			// network's isAvailable flag.
			if (networkInfo != null) {
				result = networkInfo.isAvailable();
			}
		}
		
		return result;
	}
}
