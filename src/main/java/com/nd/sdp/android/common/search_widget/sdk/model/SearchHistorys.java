/*
 * JSON wrapper holding a list of search history entries under the "items" key; unknown JSON fields
 * are ignored.
 */
package com.nd.sdp.android.common.search_widget.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchHistorys{
	/**
	 * contentAs makes each list element deserialize as SearchHistory.
	 */
	@JsonProperty(value = "items")
	@JsonDeserialize(contentAs=SearchHistory.class)
	public List<SearchHistory> searchHistories;
	
	
	public SearchHistorys(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public SearchHistorys(List<SearchHistory> searchHistories) {
		this.searchHistories = searchHistories;
	}
	
	@Override
	public String toString() {
		// Delegates to the list, so the list must be set before this is called.
		return searchHistories.toString();
	}
}
