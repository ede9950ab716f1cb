/*
 * Serializable wrapper for an "items" array of Role objects. Null fields are omitted on
 * serialization.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.Role;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 角色列表
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
final public class RoleList implements Serializable {

	private static final long serialVersionUID = 5820215241620271943L;

	/**
	 * Starts empty. getItems returns the stored list itself, and setItems replaces it, null
	 * included.
	 */
	@JsonProperty("items")
	private List<Role> items = new ArrayList<Role>();

	public List<Role> getItems() {
		return items;
	}

	public void setItems(List<Role> items) {
		this.items = items;
	}

}
