/*
 * Maps a per-item status record from JSON: the favorite id, the source id and a count. Jackson
 * fills the private fields by their @JsonProperty names and skips unknown keys.
 */
package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteStatus {
	@JsonProperty("fav_id")
	private long fav_id;

	@JsonProperty("source_id")
	private String source_id;

	@JsonProperty("count")
	private long count;

	public long getCount() {
		return count;
	}

	public long getFav_id() {
		return fav_id;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setFav_id(long fav_id) {
		this.fav_id = fav_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}
}
