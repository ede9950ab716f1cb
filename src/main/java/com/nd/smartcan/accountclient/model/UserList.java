/*
 * Serializable wrapper for an "items" array of User objects. Null fields are omitted on
 * serialization.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户列表
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
final public class UserList implements Serializable {

	private static final long serialVersionUID = 7638931095644577973L;

	/**
	 * Starts empty. getItems returns the stored list itself, and setItems replaces it, null
	 * included.
	 */
	@JsonProperty("items")
	private List<User> items = new ArrayList<User>();

	public List<User> getItems() {
		return items;
	}

	public void setItems(List<User> items) {
		this.items = items;
	}

}
