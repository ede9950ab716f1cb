/*
 * Reads an "items" array into OrgNodeInfoInternal objects, mapping only the annotated field and
 * skipping unknown keys. It does not extend BaseResponse, so toString is Object's default.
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
public class ResponseOrgNodeList {

    @JsonProperty("items")
    private List<OrgNodeInfoInternal> mItems;

    public ResponseOrgNodeList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null when the JSON has no "items" key.
     */
    public List<OrgNodeInfoInternal> getItems() {
        return mItems;
    }
}
