/*
 * Links one component key to the list of TemplateItem entries it shows, kept in JSON order, as one
 * element of the items array under TemplateList. Jackson fills the fields by their annotated keys
 * and ignores any others.
 */
package com.nd.sdp.userinfoview.sdk.internal.dao.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 组件关联的维度列表
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateRelation {

    @JsonProperty("component_key")
    private String mComponentKey;

    /**
     * Both this class and TemplateList use the JSON key items, each at its own nesting level. Here
     * the list is null when the key is missing.
     */
    @JsonProperty("items")
    private List<TemplateItem> mTemplateItems;

    public TemplateRelation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getComponentKey() {
        return mComponentKey;
    }

    public void setComponentKey(String componentKey) {
        this.mComponentKey = componentKey;
    }

    public List<TemplateItem> getTemplateItems() {
        return mTemplateItems;
    }

    public void setTemplateItems(List<TemplateItem> templateItems) {
        this.mTemplateItems = templateItems;
    }
}
