/*
 * Request body for changing a reminder's state. Its single action string is written by Jackson
 * under the key status, and each subclass presets it to one value.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Unknown keys are skipped when reading, so extra server fields do not fail parsing.
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class RemindOperation {
	@JsonProperty("status")
	private String mAction;

    public RemindOperation(String pAction) {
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
