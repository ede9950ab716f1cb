/*
 * Reads an "items" array of user objects into UserInfoInternal instances, with Jackson filling the
 * private field directly and skipping unknown keys. The class does not extend BaseResponse, so
 * toString is Object's default.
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
public class ResponseUserList {
    @JsonProperty("items")
    private List<UserInfoInternal> mItems;

    public ResponseUserList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null when "items" is absent.
     */
    public List<UserInfoInternal> getItems() {
        return mItems;
    }
}
