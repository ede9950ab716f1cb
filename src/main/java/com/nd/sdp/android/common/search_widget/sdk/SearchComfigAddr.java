/*
 * Resolves and caches the base server URL for the search widget. On first use it reads the
 * PORTAL_URL property of the search component's service bean from AppFactory's config manager,
 * then reuses the value; a missing or empty value throws IllegalStateException.
 */
package com.nd.sdp.android.common.search_widget.sdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

public final class SearchComfigAddr {
	/**
	 * An empty string means "not yet resolved", so the lookup runs again until a non-empty URL is
	 * stored.
	 */
	private static String sSearchComfigAddr = "";
	
	private static final String SEARCH_COM_ID = "com.nd.sdp.component.aggregationsearchcomponent";
	private static final String ADDR_KEY = "PORTAL_URL";
	
	public SearchComfigAddr(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static String getSearchComfigAddr(){
		// Only a successful lookup is cached; if it throws, the field stays empty and the next
		// call retries.
		if (TextUtils.isEmpty(sSearchComfigAddr)){
			sSearchComfigAddr = getServiceUrlFromAppFactory();
		}
		
		return sSearchComfigAddr;
	}
	
	private static String getServiceUrlFromAppFactory(){
		IConfigManager configManager = AppFactory.instance().getConfigManager();
		if(configManager != null){
			IConfigBean configBean = configManager.getServiceBean(SEARCH_COM_ID);
			if(configBean != null){
				String url = configBean.getProperty(ADDR_KEY, null);
				if(!TextUtils.isEmpty(url)){
					return url;
				}
			}
		}
		// Reached when the config manager, the service bean or a non-empty property is missing.
		throw new IllegalStateException("######search widget server url not config######");
	}
}
