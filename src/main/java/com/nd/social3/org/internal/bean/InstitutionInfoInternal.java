/*
 * Maps an institution record from JSON into seven private fields and exposes it through
 * InstitutionInfo. Getters exist only for the institution id and the tag-dimension group id.
 * Getter and setter detection is off, so Jackson binds the annotated fields directly and skips
 * keys it does not know.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.InstitutionInfo;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstitutionInfoInternal implements InstitutionInfo {


    @JsonProperty("inst_id")
    private long mInstId;

    @JsonProperty("inst_name")
    private String mInstName;

    @JsonProperty("inst_code")
    private String mInstCode;

    @JsonProperty("contact")
    private String mContact;

    @JsonProperty("mobile")
    private String mMobile;

    @JsonProperty("tag_dimension_group_id")
    private long mTagDimensionGroupId;

    @JsonProperty("description")
    private String mDescription;


    /**
     * Jackson uses this public no-arg constructor to create the object before it writes the
     * fields.
     */
    public InstitutionInfoInternal() {

        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getInstId() {
        return mInstId;
    }

    @Override
    public long getTagDimensionGroupId() {
        return mTagDimensionGroupId;
    }
}
