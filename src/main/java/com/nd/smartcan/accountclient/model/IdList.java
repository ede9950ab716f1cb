/*
 * Serializable wrapper for a JSON object whose "ids" array holds Long values.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Id列表
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
final public class IdList implements Serializable{

	private static final long serialVersionUID = 5820215241620271944L;

	/**
	 * Starts as an empty list, so getIds() gives an empty list, not null, when the key is absent.
	 * The stored list itself is returned.
	 */
	@JsonProperty("ids")
	private List<Long> ids = new ArrayList<Long>();

	@JsonIgnore
	public List<Long> getIds() {
		return ids;
	}

}
