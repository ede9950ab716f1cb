/*
 * Reads an "items" array of ids from JSON into a list of Long, skipping unknown keys and mapping
 * only the annotated field.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 返回的Id的列表
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseIdList extends BaseResponse {

    /**
     * contentAs makes each array element deserialize as Long, and the list stays null if "items"
     * is missing.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = Long.class)
    private List<Long> mItems;

    public ResponseIdList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Long> getItems() {
        return mItems;
    }
}
