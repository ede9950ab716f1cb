/*
 * Caches single portals as JSON strings in shared preferences. The preference file name comes from
 * the uri and the key from the portal code; saving serializes a SearchPortal, and reading parses
 * it back.
 */
package com.nd.sdp.android.common.search_widget.sdk.sharepref;

import android.content.Context;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;
import com.nd.sdp.android.common.search_widget.sdk.util.SharedPreferenceUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

public final class PortalSharePreOperator {
	private static final String KEY_PORTAL_RAW = "PortalRaw_";
	private static final String PORTAL_SHARE_PREF_NAME = "PortalSharePref_";
	
	public PortalSharePreOperator(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static SearchPortal getPortal(Context context, String uri, String portalCode) throws Exception{
		String sharePrefName = PORTAL_SHARE_PREF_NAME + uri;
		String portalCodeKey = KEY_PORTAL_RAW + portalCode;
		
		// Unlike the history read, there is no empty check, so the stored text, whatever it is,
		// goes straight to parsing.
		String portalRaw = SharedPreferenceUtil.getString(context, sharePrefName, portalCodeKey);
		
		return ClientResourceUtils.stringToObj(portalRaw, SearchPortal.class);
	}
	
	public static void savePortal(Context context, String uri, String portalCode, SearchPortal searchPortal) throws Exception{
		String sharePrefName = PORTAL_SHARE_PREF_NAME + uri;
		String portalCodeKey = KEY_PORTAL_RAW + portalCode;
		// Stored under the same file and key that getPortal reads, so a save overwrites any
		// earlier portal for that uri and code.
		String portalRaw = ClientResourceUtils.turnObjectToJsonParams(searchPortal);
		
		SharedPreferenceUtil.saveString(context, sharePrefName, portalCodeKey, portalRaw);
	}
}
