/*
 * Serializable holder for a user's id ("user_id") and a free-form extension map ("realm_exinfo")
 * read from JSON.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
final public class UserRealm implements Serializable {

	private static final long serialVersionUID = -3766482949545261314L;

	/**
	 * getRealmExInfo returns this map itself, empty at first, so callers read and change the
	 * stored entries directly.
	 */
	@JsonProperty("realm_exinfo")
	private Map<String,Object> mRealmExInfo = new HashMap<String,Object>();

	@JsonProperty("user_id")
	private long mUid;

	@JsonIgnore
	public Map<String,Object> getRealmExInfo(){
		return mRealmExInfo;
	}

	@JsonIgnore
	public long getUid() {
		return mUid;
	}

	/**
	 * Lets code change the id after deserialization; the map has no setter.
	 */
	@JsonIgnore
	public void setUid(long uid) {
		this.mUid = uid;
	}

}
