/*
 * Reads "items" as an array of arrays, turning each inner array into a list of OrgInfoInternal,
 * with unknown keys ignored.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.OrgInfoInternal;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOrgsList {

    @JsonProperty("items")
    private List<List<OrgInfoInternal>> mItems;

    public ResponseOrgsList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the grouping and order of the JSON arrays, and the outer list is null when "items" is
     * missing.
     */
    public List<List<OrgInfoInternal>> getItems() {
        return mItems;
    }
}
