/*
 * Response holder for a reminder call. Jackson fills the reminder ID from the reminder_id key, and
 * the no-argument constructor lets Jackson create the object before setting the field.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class RemindResult {
	@JsonProperty("reminder_id")
	private String mRemindID;

	public RemindResult() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getRemindID() {
		return mRemindID;
	}

	public void setRemindID(String pRemindID) {
		this.mRemindID = pRemindID;
	}
}
