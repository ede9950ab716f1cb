/*
 * Wraps the top-level JSON object, whose items array Jackson reads into a list of Agreement
 * objects.
 */
package com.nd.sdp.uc.model.agreement;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgreementResponse {

    @JsonProperty("items")
    private List<Agreement> mItems;

    public AgreementResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stays null if the JSON had no items key, and NON_NULL then omits it when written out.
     */
    public List<Agreement> getItems() {
        return mItems;
    }

}
