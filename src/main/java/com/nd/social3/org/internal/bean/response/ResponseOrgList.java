/*
 * Reads an "items" array of organization objects into OrgInfoInternal instances, mapping only the
 * annotated field and dropping unknown keys.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.OrgInfoInternal;

import java.util.List;

/**
 * 返回的单位的包装类
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOrgList extends BaseResponse {

    @JsonProperty("items")
    private List<OrgInfoInternal> mItems;

    public ResponseOrgList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null when "items" is absent, while an empty JSON array gives an empty list instead.
     */
    public List<OrgInfoInternal> getItems() {
        return mItems;
    }
}
