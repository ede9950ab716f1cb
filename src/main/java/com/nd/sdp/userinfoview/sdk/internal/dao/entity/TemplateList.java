/*
 * Top level of the template JSON: the items array becomes a list of TemplateRelation objects, each
 * naming a component and its items, alongside an update_time stamp. Jackson binds only the two
 * annotated fields and skips unknown keys.
 */
package com.nd.sdp.userinfoview.sdk.internal.dao.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateList {
    @JsonProperty("items")
    private List<TemplateRelation> mRelations;

    /**
     * Stays 0 when update_time is absent from the JSON.
     */
    @JsonProperty("update_time")
    private long mUpdateTime;

    public TemplateList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<TemplateRelation> getRelations() {
        return mRelations;
    }

    public void setRelations(List<TemplateRelation> relations) {
        this.mRelations = relations;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }
}
