/*
 * A HashMap of request parameters built from alternating key/value arguments, with static helpers
 * that bind, read and unbind arguments in GlobalHttpConfig; the global keys match the ${...}
 * placeholders in URLConstants.
 */
package com.nd.sdp.android.ndpayment.common;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;

public class BaseParam extends HashMap<String, Object> {

	public static final String ORG_NAME = "_wallet_orgName";
	public static final String APP_NAME = "_wallet_appname";
	public static final String SERVICE_WALLET_HOST = "_wallet_host";
	public static final String SERVICE_WALLET_UPDATE_CERT_HOST = "_wallet_cert";
	@Deprecated
	public static final String USER_ID = "_wallet_userId";

	public static void putGlobal(String key, Object value) {
		GlobalHttpConfig.bindArgument(key, value);
	}

	public static Object getGlobal(String key) {
		return GlobalHttpConfig.getArgument(key);
	}

	public static void removeGlobal(String key) {
		GlobalHttpConfig.unBindArgument(key);
	}


	/**
	 * Reads (key, value) pairs; a trailing odd argument is ignored and keys pass through
	 * String.valueOf, so ("a", 1, "b") gives {a=1}.
	 */
	public BaseParam(Object... objArgs){
		if (objArgs != null && objArgs.length >= 2){
			for (int i = 1; i < objArgs.length; i += 2){
				this.put(String.valueOf(objArgs[i-1]), objArgs[i]);
			}
		}
	}
	/**
	 * Binds values rather than returning them; first use creates NdPaymentEnv, which loads the
	 * component config.
	 */
	public static void getGlobalParam(){
		BaseParam.putGlobal(SERVICE_WALLET_HOST, NdPaymentEnv.getInstance().getWallet_host());
		BaseParam.putGlobal(APP_NAME, "wallet");
		BaseParam.putGlobal(ORG_NAME, "appname");
		BaseParam.putGlobal(SERVICE_WALLET_UPDATE_CERT_HOST, NdPaymentEnv.getInstance().getUpdateCertHost());
		BaseParam.putGlobal(USER_ID, UCManager.getInstance().getCurrentUserId());
	}
}
