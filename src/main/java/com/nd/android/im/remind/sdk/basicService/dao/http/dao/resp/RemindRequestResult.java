/*
 * Response holder for a reminder-request call. Jackson fills the request ID from the task_id key,
 * and the no-argument constructor lets Jackson create the object before setting the field.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class RemindRequestResult {
	@JsonProperty("task_id")
	private String mRequestID;

	public RemindRequestResult() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getRequestID() {
		return mRequestID;
	}

	public void setRequestID(String mRequestID) {
		this.mRequestID = mRequestID;
	}
}
