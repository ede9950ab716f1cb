/*
 * Response holder for an alarm call. Jackson fills the alarm ID from the event_id key, and the
 * no-argument constructor lets Jackson create the object before setting the field.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class AlarmResult {
	@JsonProperty("event_id")
	private String mAlarmID;

	public AlarmResult() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getAlarmID() {
		return mAlarmID;
	}

	public void setAlarmID(String pAlarmID) {
		this.mAlarmID = pAlarmID;
	}
}
