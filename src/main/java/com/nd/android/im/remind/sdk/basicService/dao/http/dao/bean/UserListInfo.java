/*
 * Holds a list of user ids that Jackson maps under the JSON key user_ids through the field itself,
 * starting as an empty ArrayList.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class UserListInfo {
	@JsonProperty("user_ids")
	private List<Long> mUsers = new ArrayList<Long>();
	
	public UserListInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * The accessors are ignored by Jackson so only the annotated field is mapped; the setter
	 * stores the given list reference as is.
	 */
	@JsonIgnore
	public List<Long> getUsers() {
		return mUsers;
	}
	@JsonIgnore
	public void setUsers(List<Long> pUsers) {
		mUsers = pUsers;
	}
	
}
