/*
 * Request body answering a reminder request. The action string is written by Jackson under the key
 * auth_status rather than status, and the accept and refuse subclasses preset it.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Unknown keys are skipped when reading, so extra server fields do not fail parsing.
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class RemindRequestOperation {
	@JsonProperty("auth_status")
	private String mAction;

    public RemindRequestOperation(String pAction) {
        this.mAction = pAction;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String pAction) {
        this.mAction = pAction;
    }
}
