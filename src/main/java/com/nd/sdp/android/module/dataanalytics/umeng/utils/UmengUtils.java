/*
 * Builds a small JSON string that identifies the device, with the keys mac and device_id. It
 * returns null when the context is unusable or any step throws. device_id falls back from the
 * telephony device id to the Wi-Fi MAC, and then to the secure Android ID.
 */
package com.nd.sdp.android.module.dataanalytics.umeng.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

public class UmengUtils {
	
	private UmengUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * return format: {"mac":"...","device_id":"..."}
	 * */
	public static String getDeviceInfo(Context context) {
		JSONObject json;
		String infoStr = null;
		// These checks guard the getApplicationContext calls below; if either fails, the method
		// returns null.
		if(null == context ||  null == context.getApplicationContext()) {
			Logger.w("UmengUtils","null == context ||  null == context.getApplicationContext()");
			return infoStr;
		}
		try {
			json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = null;
			// A missing phone-state permission throws SecurityException here; catching it lets the
			// fallbacks below still run.
			try {
				device_id = tm.getDeviceId();
			} catch (SecurityException e) {
				Logger.w("UmengUtils", "getDeviceId not permitted, using fallback");
			}
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// For example, if getDeviceId returned null and the MAC is non-empty, device_id
			// becomes the MAC, so both keys hold the same value.
			if(TextUtils.isEmpty(device_id)){
				device_id = mac;
			}
			if(TextUtils.isEmpty(device_id)){
				device_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			infoStr = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoStr;
	}

}
