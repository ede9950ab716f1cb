/*
 * Request item for the name query, holding one user id.
 */
package com.nd.ent.anonymous_name.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * With getter and setter detection off, Jackson maps only the annotated field, written as
 * "user_id"; unknown properties are ignored on read.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserIdEntity {

    @JsonProperty("user_id")
    private long user_id;

    public UserIdEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserIdEntity(long pUserId) {
        this.user_id = pUserId;
    }

    public long getUser_id() {
        return user_id;
    }

    void setUser_id(long pUserId) {
        this.user_id = pUserId;
    }
}
