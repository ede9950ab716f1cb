/*
 * Static entry point that checks the portal code list, then fetches portals through a new
 * GetPortalsDao on each call.
 */
package com.nd.sdp.android.common.search_widget.sdk.http;

import com.nd.sdp.android.common.search_widget.sdk.dao.GetPortalsDao;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortals;
import com.nd.sdp.imapp.fix.Hack;

public class SearchPortalDaoManager {
	public SearchPortalDaoManager(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static SearchPortals getPortals(String... portalCodes) throws Exception{
		// Up to 20 codes are accepted; an empty array passes this check and is sent as is.
		if(portalCodes == null || portalCodes.length > 20){
			throw new IllegalArgumentException("max size is 20");
		}
		
		GetPortalsDao dao = new GetPortalsDao();
		return dao.get(portalCodes);
	}
}
