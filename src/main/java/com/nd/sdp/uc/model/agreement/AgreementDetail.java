/*
 * Describes one entry inside an Agreement: an id, a name and a hyperlink, each bound to its JSON
 * key by @JsonProperty and read through a getter.
 */
package com.nd.sdp.uc.model.agreement;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * When written out, a null name or hyperlink is left out; mAgId is a primitive int, so it is
 * always written, as 0 if unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AgreementDetail {

    @JsonProperty("ag_id")
    private int mAgId;
    @JsonProperty("ag_name")
    private String mAgName;
    @JsonProperty("hyperlink")
    private String mHyperlink;

    public AgreementDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getAgId() {
        return mAgId;
    }

    public String getAgName() {
        return mAgName;
    }

    public String getHyperlink() {
        return mHyperlink;
    }

}
