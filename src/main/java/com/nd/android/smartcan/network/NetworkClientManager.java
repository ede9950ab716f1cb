/*
 * Process-wide singleton that hands out NetworkClientOkImpl instances: one shared default when no
 * settings are given, and one cached client for each distinct HttpExtendInfo, matched through that
 * class's equals and hashCode.
 */
package com.nd.android.smartcan.network;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;

public final class NetworkClientManager {

	/**
	 * volatile lets the double-checked locking in instance() publish a fully constructed manager.
	 */
	private static volatile NetworkClientManager mManager;
	private HashMap<HttpExtendInfo, NetworkClientOkImpl> mOkMap = new HashMap<HttpExtendInfo, NetworkClientOkImpl>();
	private NetworkClientOkImpl mDefault = new NetworkClientOkImpl();
	
	public static NetworkClientManager instance() {
		if (mManager == null) {
			synchronized (NetworkClientManager.class) {
				if (mManager == null) {
					mManager = new NetworkClientManager();
				}
			}
		}
		return mManager;
	}

	private NetworkClientManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public NetworkClientOkImpl getNetworkClient(HttpExtendInfo httpExtendInfo){
		if(httpExtendInfo == null){
			return mDefault;
		} else {
			// An equal HttpExtendInfo, such as one built from the same certificate and protocol,
			// reuses the client already cached.
			NetworkClientOkImpl okImp = mOkMap.get(httpExtendInfo);
			if(okImp == null){
				okImp = new NetworkClientOkImpl(httpExtendInfo.getSslSocketFactory(), httpExtendInfo.getHostnameVerifier());
				mOkMap.put(httpExtendInfo, okImp);
				Logger.i("NetworkClientManager", "创建了一个新的NetworkClientOkImpl--------------------");
			}
			
			return okImp;
		}
		
	}
}
