/*
 * Reads an "items" array of tag objects into InstTagInternal instances. Jackson maps only this
 * annotated field and skips unknown keys, and toString inherited from BaseResponse renders the
 * result as JSON.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.InstTagInternal;

import java.util.List;

/**
 * 返回的[标签]的列表
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseInstTagList extends BaseResponse {

    @JsonProperty("items")
    private List<InstTagInternal> mItems;

    public ResponseInstTagList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the list as deserialized, or null when the response had no "items" key.
     */
    public List<InstTagInternal> getItems() {
        return mItems;
    }
}
