/*
 * Builds the portal query URL from the configured base address and a list of portal codes, and
 * runs the request through RestDao with SearchPortals as the result type.
 */
package com.nd.sdp.android.common.search_widget.sdk.dao;

import com.nd.sdp.android.common.search_widget.sdk.SearchComfigAddr;
import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortals;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

public class GetPortalsDao extends RestDao<SearchPortals>{

	public GetPortalsDao(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		// Resolving the base can throw IllegalStateException when the address is not configured.
		return SearchComfigAddr.getSearchComfigAddr();
	}
	
	public SearchPortals get(String... portalCodes) throws DaoException{
		StringBuilder sb = new StringBuilder(getResourceUri());
		// For codes "a" and "b" the loop yields base + "/api/portals?portal_codes=a,b"; with no
		// codes the URL ends at "=".
		sb.append("/api/portals?portal_codes=");
		int size = portalCodes.length;
		for(int i = 0; i < size; i++){
			String portalCode = portalCodes[i];
			sb.append(portalCode);
			
			// A comma goes between codes only, never after the last one.
			if(i != size - 1){
				sb.append(",");
			}
		}
	    return get(sb.toString(), null, SearchPortals.class);
	}
}
