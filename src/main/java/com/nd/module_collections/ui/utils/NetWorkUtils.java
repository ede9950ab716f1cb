/*
 * Inspects the active network through ConnectivityManager. It answers which APN group a mobile
 * connection uses, whether a network is available, whether it is Wi-Fi, and whether the link
 * counts as slow. Each method reads getActiveNetworkInfo afresh, so results reflect the moment of
 * the call. Only isLowerRateNetWork gets its context from SdkManager rather than from a parameter.
 */
package com.nd.module_collections.ui.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nd.smartcan.datalayer.manager.SdkManager;

/**
 * 工具类
 *
 */
public class NetWorkUtils {
	
	private static final int CMCC = 1;
	private static final int CUCC = 2;
	private static final int CTCC = 3;

	/**
	 * 获取网络
	 * 
	 * @param context
	 * @return
	 */
	public static int getAPNType(Context context) {
		// -1 stays the result for no active network, a non-mobile network, missing extra info, or
		// an APN name not matched below.
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE && networkInfo.getExtraInfo() != null) {
			// The mobile extra info holds the APN name, and lowercasing lets "CMNET" match
			// "cmnet".
			String info = networkInfo.getExtraInfo().toLowerCase();
			if (info.equals("cmnet") || info.equals("cmwap")) {
				netType = CMCC;
			} else if (info.equals("3gnet") || info.equals("3gwap") || info.equals("uninet") || info.equals("uniwap")) {
				netType = CUCC;
			} else if (info.equals("ctnet") || info.equals("ctwap")) {
				netType = CTCC;
			}
		}
		return netType;
	}

	/**
	 * 获取当前网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean judgeNetWorkStatus(Context context) {
		boolean isConnected = false;
		
		// A null context returns false instead of throwing.
		if (context != null) {
			// 获取联通管理器
			ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			// The result is decided by isAvailable, not by isConnected.
			if (networkInfo != null) {
				// 获取当前可用的网络信息
				isConnected = networkInfo.isAvailable();
			}
		}
		return isConnected;
	}

    /**
     * 判断是否是wifi网络
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否处于低速网络连接状态
     *
     * @return boolean
     */
    public static boolean isLowerRateNetWork() {
        // Starts as slow, so a missing application, context or active network all count as
        // low-rate. Only an active network that is not mobile GPRS clears the flag: Wi-Fi gives
        // false, while mobile with GPRS subtype gives true.
        boolean isLowerRate = true;
        Application application = SdkManager.sharedManager().getApp();
        if (null != application) {
            Context context = application.getApplicationContext();
            if (null != context) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (null != networkInfo
                        && !(ConnectivityManager.TYPE_MOBILE == networkInfo.getType() && TelephonyManager.NETWORK_TYPE_GPRS == networkInfo.getSubtype())) {
                    isLowerRate = false;
                }
            }
        }
        return isLowerRate;
    }

}
