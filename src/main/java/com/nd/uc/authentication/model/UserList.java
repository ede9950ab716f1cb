/*
 * Wraps a JSON object whose items array holds User records. The list starts empty, so a reply
 * without an items key gives an empty list instead of null. getItems returns that live list.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public final class UserList {

    @JsonProperty("items")
    private List<User> items = new ArrayList<User>();

    public UserList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<User> getItems() {

        return items;
    }
}
