/*
 * Wrapper for the name-query reply; its "items" array becomes the list that AnonymousNameDao
 * returns.
 */
package com.nd.ent.anonymous_name.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserIdNamesEntity {

    /**
     * Stays null when the reply has no "items" field, and the DAO passes that null on to its
     * caller.
     */
    @JsonProperty("items")
    private List<UserIdNameEntity> mIdNameEntityList;

    public UserIdNamesEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<UserIdNameEntity> getIdNameEntityList() {
        return mIdNameEntityList;
    }

    void setIdNameEntityList(List<UserIdNameEntity> pIdNameEntityList) {
        this.mIdNameEntityList = pIdNameEntityList;
    }
}
