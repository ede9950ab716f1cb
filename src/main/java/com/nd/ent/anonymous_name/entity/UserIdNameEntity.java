/*
 * One entry in the name-query reply, pairing a user id with its anonymous name.
 */
package com.nd.ent.anonymous_name.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Getter and setter detection is off, so Jackson fills the annotated fields "user_id" and "name"
 * directly and ignores any other properties.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserIdNameEntity {

    @JsonProperty("user_id")
    private long user_id;

    @JsonProperty("name")
    private String name;

    public UserIdNameEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUser_id() {
        return user_id;
    }

    void setUser_id(long pUserId) {
        this.user_id = pUserId;
    }

    public String getName() {
        return name;
    }

    void setName(String pName) {
        this.name = pName;
    }
}
