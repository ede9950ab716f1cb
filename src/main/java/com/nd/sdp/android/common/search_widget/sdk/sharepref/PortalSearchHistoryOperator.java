/*
 * Stores search histories as JSON strings in shared preferences. The preference file name is
 * derived from the uri and the key from the portal code, so each uri and portal pair has its own
 * entry. Reads parse the string back into SearchHistorys, saves cap the list first, and deletes
 * drop the key.
 */
package com.nd.sdp.android.common.search_widget.sdk.sharepref;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistorys;
import com.nd.sdp.android.common.search_widget.sdk.util.SharedPreferenceUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Collections;

public final class PortalSearchHistoryOperator {
	/**
	 * These prefixes differ from those in PortalSharePreOperator, so history and portal entries do
	 * not collide.
	 */
	private static final String KEY_PORTAL_SEARCH_HISTORY_RAW = "PortalSrchHisRaw_";
	private static final String PORTAL_SEARCH_HISTORY_SHARE_PREF_NAME = "PortalSrchHisSharePref_";
	
	public PortalSearchHistoryOperator(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static SearchHistorys getSearchHistory(Context context, String uri, String portalCode) throws Exception{
		String sharePrefName = PORTAL_SEARCH_HISTORY_SHARE_PREF_NAME + uri;
		String portalCodeKey = KEY_PORTAL_SEARCH_HISTORY_RAW + portalCode;
		
		String searchHistoryRaw = SharedPreferenceUtil.getString(context, sharePrefName, portalCodeKey);
		// Missing or empty stored text returns null rather than an empty history.
		if(TextUtils.isEmpty(searchHistoryRaw)){
			return null;
		}
		
		return ClientResourceUtils.stringToObj(searchHistoryRaw, SearchHistorys.class);
	}
	
	public static void saveSearchHistory(Context context, String uri, String portalCode, SearchHistorys searchHistorys) throws Exception{
		// keep only the 6 most recent entries
		if(searchHistorys.searchHistories.size() > 6){
			// Sorts newest first by SearchHistory.compareTo; with times 1 to 8 the order becomes 8
			// down to 1, and the next line keeps 8 through 3.
			Collections.sort(searchHistorys.searchHistories);
			// This replaces the caller's list with a view of its first six sorted entries, so the
			// passed object is changed.
			searchHistorys.searchHistories = searchHistorys.searchHistories.subList(0, 6);
		}
		
		String sharePrefName = PORTAL_SEARCH_HISTORY_SHARE_PREF_NAME + uri;
		String portalCodeKey = KEY_PORTAL_SEARCH_HISTORY_RAW + portalCode;
		String searchHistoryRaw = ClientResourceUtils.turnObjectToJsonParams(searchHistorys);
		
		SharedPreferenceUtil.saveString(context, sharePrefName, portalCodeKey, searchHistoryRaw);
	}
	
	/**
	 * Removes only this portal's key from the preference file for this uri.
	 */
	public static void deleteSearchHistory(Context context, String uri, String portalCode){
		String sharePrefName = PORTAL_SEARCH_HISTORY_SHARE_PREF_NAME + uri;
		String portalCodeKey = KEY_PORTAL_SEARCH_HISTORY_RAW + portalCode;
		
		SharedPreferenceUtil.delete(context, sharePrefName, portalCodeKey);
	}
}
