/*
 * Holds a single "count" number read from a JSON response, mapped only through the annotated
 * field, with unknown keys ignored.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 返回的包含数量的信息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCount extends BaseResponse {

    /**
     * Stays 0 when the JSON has no "count" key, because the primitive keeps its default.
     */
    @JsonProperty("count")
    private int mCount;

    public ResponseCount() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return mCount;
    }
}
