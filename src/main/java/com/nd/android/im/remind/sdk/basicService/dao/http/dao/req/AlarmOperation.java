/*
 * Request body carrying one alarm status string. Jackson writes the field under the key status,
 * and each subclass presets the string to a single action.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Unknown keys are skipped when this type is read, so extra fields in a body do not fail parsing.
 */
@JsonIgnoreProperties (ignoreUnknown = true)
public class AlarmOperation {
	@JsonProperty("status")
	private String mAction;

    public AlarmOperation(String pAction) {
        this.mAction = pAction;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // The ignore marks keep Jackson from treating these accessors as a second property named after
    // the method, so only the status key is written.
    @JsonIgnore
    public String getAction() {
        return mAction;
    }

    @JsonIgnore
    public void setAction(String pAction) {
        this.mAction = pAction;
    }
}
