/*
 * Wraps a caller's list so it serializes as a JSON object with an "items" key; Jackson reaches the
 * list only through the annotated field, because getter and setter detection is off.
 */
package com.nd.social3.org.internal.bean.param;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.response.BaseResponse;

import java.util.List;

/**
 * 用来包装参数
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamList<T> extends BaseResponse {
    /**
     * contentAs only affects reading: elements deserialized into this field are built as Long,
     * whatever T is.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = Long.class)
    private List<T> mItems;

    /**
     * The given list reference is stored as is, and null is accepted.
     */
    public ParamList(List<T> items) {
        mItems = items;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
