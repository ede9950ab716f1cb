/*
 * Carries one institution-to-tag record read from JSON and exposes it read-only through InstTag:
 * the institution, tag and tag-dimension ids plus integer codes for type, query status and visible
 * status. It has no @JsonAutoDetect or @JsonIgnoreProperties, so Jackson's default detection
 * applies, and the mapper's own settings decide whether unknown keys fail.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.InstTag;

public class InstTagInternal implements InstTag {

    @JsonProperty("inst_id")
    private long mInstId;

    @JsonProperty("tag_id")
    private long mTagId;

    @JsonProperty("tag_dimension_id")
    private long mTagDimensionId;

    @JsonProperty("type")
    private int mType;

    @JsonProperty("query_status")
    private int mQueryStatus;

    /**
     * This field is filled from the visible_status key and returned by getVisibleStatus.
     */
    @JsonProperty("visible_status")
    private int mVisible;



    public InstTagInternal() {

        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getInstId() {
        return mInstId;
    }

    @Override
    public long getTagId() {
        return mTagId;
    }

    @Override
    public long getTagDimensionId() {
        return mTagDimensionId;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getQueryStatus() {
        return mQueryStatus;
    }

    @Override
    public int getVisibleStatus() {
        return mVisible;
    }
}
