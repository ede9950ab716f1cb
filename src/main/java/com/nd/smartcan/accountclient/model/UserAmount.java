/*
 * Binds the "user_amount" count from JSON; field, getter and setter all map to that one key.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * UserAmount
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
final public class UserAmount {
	/**
	 * A missing key leaves the count at 0.
	 */
	@JsonProperty(value = "user_amount")
	private int userAmount;

	@JsonProperty(value = "user_amount")
	public int getUserAmount() {
		return userAmount;
	}

	@JsonProperty(value = "user_amount")
	public void setUserAmount(int userAmount) {
		this.userAmount = userAmount;
	}
}
