/*
 * Pairs one item id with its display filter, matching one element of a component's items array in
 * the template JSON. Jackson fills both fields through their @JsonProperty keys and ignores any
 * other keys.
 */
package com.nd.sdp.userinfoview.sdk.internal.dao.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 维度及过滤配置
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateItem {

    @JsonProperty("id")
    private String mId;

    /**
     * Null when the JSON element has no filter key; otherwise the nested object is parsed as a
     * TemplateFilter.
     */
    @JsonProperty("filter")
    private TemplateFilter mTemplateFilter;

    public TemplateItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public TemplateFilter getTemplateFilter() {
        return mTemplateFilter;
    }

    public void setTemplateFilter(TemplateFilter templateFilter) {
        this.mTemplateFilter = templateFilter;
    }
}
