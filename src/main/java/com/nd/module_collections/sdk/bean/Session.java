/*
 * Maps a session response from JSON: the session string, its expiry value and a path.
 */
package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Session {
	@JsonProperty("session")
	public String strUUID;

	@JsonProperty("expire_at")
	public long expireAt;

	@JsonProperty("path")
	public String path;
}
