/*
 * JSON wrapper for a portal query response, holding the portals listed under "items"; other fields
 * are ignored.
 */
package com.nd.sdp.android.common.search_widget.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchPortals{
	/**
	 * Elements are deserialized as SearchPortal.
	 */
	@JsonProperty(value = "items")
	@JsonDeserialize(contentAs=SearchPortal.class)
	public List<SearchPortal> portals;
	
	public SearchPortals(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
