/*
 * Reads a "count" number and an "items" array of UserInfoInternal from JSON into private fields,
 * skipping unknown keys, and getters play no part in the mapping.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseUserListWithCount {
    /**
     * Copied from the response as given, not derived from the list, and 0 when missing.
     */
    @JsonProperty("count")
    private int mCount;
    @JsonProperty("items")
    private List<UserInfoInternal> mItems;

    public ResponseUserListWithCount() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return mCount;
    }

    public List<UserInfoInternal> getItems() {
        return mItems;
    }
}
