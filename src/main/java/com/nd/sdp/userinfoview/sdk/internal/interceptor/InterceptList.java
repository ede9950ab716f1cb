/*
 * Wraps the JSON object stored in preferences, holding the block records under "items". Only the
 * annotated field is bound, and unknown properties are ignored.
 */
package com.nd.sdp.userinfoview.sdk.internal.interceptor;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
final class InterceptList {

    /**
     * Stays null when stored JSON parses but has no "items" key. Interceptor substitutes an empty
     * list only when the whole parse yields nothing.
     */
    @JsonProperty("items")
    private List<InterceptItem> mInterceptItems;

    InterceptList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    List<InterceptItem> getInterceptItems() {
        return mInterceptItems;
    }

    void setInterceptItems(List<InterceptItem> interceptItems) {
        mInterceptItems = interceptItems;
    }
}
