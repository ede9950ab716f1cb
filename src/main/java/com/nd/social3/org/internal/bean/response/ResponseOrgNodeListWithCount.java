/*
 * Pairs a "count" number with an "items" array of OrgNodeInfoInternal read from JSON. Getter and
 * setter detection is off, so Jackson fills the private fields directly and ignores unknown keys.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOrgNodeListWithCount {

    /**
     * Independent of items.size(), and stays 0 if the key is missing.
     */
    @JsonProperty("count")
    private int mCount;
    @JsonProperty("items")
    private List<OrgNodeInfoInternal> mItems;

    public ResponseOrgNodeListWithCount() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return mCount;
    }

    public List<OrgNodeInfoInternal> getItems() {
        return mItems;
    }
}
