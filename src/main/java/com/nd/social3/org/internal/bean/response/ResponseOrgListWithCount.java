/*
 * Reads a "count" number and an "items" array of OrgInfoInternal from JSON. Because the class does
 * not extend BaseResponse, toString is Object's default rather than JSON.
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
public class ResponseOrgListWithCount {

    /**
     * Taken from the response as sent and never checked against the size of items, and 0 when
     * absent.
     */
    @JsonProperty("count")
    private int mCount;
    @JsonProperty("items")
    private List<OrgInfoInternal> mItems;

    public ResponseOrgListWithCount() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return mCount;
    }

    public List<OrgInfoInternal> getItems() {
        return mItems;
    }
}
