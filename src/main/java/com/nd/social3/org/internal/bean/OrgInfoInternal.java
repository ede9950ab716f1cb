/*
 * Models one organization as returned in JSON and exposes it through OrgInfo. Nested org_relation
 * objects are built as OrgInfoInternal's list of OrgRelationInternal. Getter and setter detection
 * is off, so only the @JsonProperty fields are read and written, and unknown keys are skipped.
 * Getters return the stored references directly, so lists and maps come back as the same objects
 * held here, or null when their key was absent.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.OrgInfo;
import com.nd.social3.org.OrgRelation;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.sql.Date;
import java.util.List;
import java.util.Map;

/**
 * 单位信息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgInfoInternal implements OrgInfo {

    @JsonProperty("org_id")
    private long mOrgId;

    @JsonProperty("org_name")
    private String mOrgName;

    @JsonProperty("org_name_py")
    private String mOrgNamePy;

    @JsonProperty("org_name_pinyin")
    private String mOrgNamePinyin;

    @JsonProperty("org_identity")
    private String mOrgIdentity;

    @JsonProperty("contact")
    private String mContact;

    @JsonProperty("mobile")
    private String mMobile;

    @JsonProperty("website")
    private String mWebsite;

    @JsonProperty("address")
    private String mAddress;

    /**
     * Coordinates are kept as the strings received and are not parsed into numbers.
     */
    @JsonProperty("longitude")
    private String mLongitude;

    @JsonProperty("latitude")
    private String mLatitude;

    @JsonProperty("person_join_type")
    private int mPersonJoinType;

    /**
     * Holds whatever JSON object sits under ext_info, with Jackson's default untyped values: maps,
     * lists, strings, numbers and booleans.
     */
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo;

    /**
     * Declared with the concrete OrgRelationInternal type so that Jackson knows which class to
     * build for each element. getOrgRelation returns this list widened to the interface type.
     */
    @JsonProperty("org_relation")
    private List<OrgRelationInternal> mOrgRelation;

    @JsonProperty("node_type")
    private String mNodeType;

    @JsonProperty("org_code")
    private String mOrgCode;

    @JsonProperty("tag_ids")
    private List<Long> mTagIds;

    /**
     * Uses java.sql.Date, not java.util.Date as the other beans do, so getUpdateTime returns that
     * subclass.
     */
    @JsonProperty("update_time")
    private Date mUpdateTime;

    @JsonProperty("user_amount")
    private int mUserAmount;

    public OrgInfoInternal() {

        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }

    public List<Long> getTagIds() {
        return mTagIds;
    }

    public void setTagIds(List<Long> tagIds) {
        mTagIds = tagIds;
    }

    public Date getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(Date updateTime) {
        mUpdateTime = updateTime;
    }

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public String getOrgName() {
        return mOrgName;
    }

    @Override
    public String getOrgNamePy() {
        return mOrgNamePy;
    }

    @Override
    public String getOrgNamePinyin() {
        return mOrgNamePinyin;
    }

    @Override
    public String getOrgIdentity() {
        return mOrgIdentity;
    }

    @Override
    public String getContact() {
        return mContact;
    }

    @Override
    public String getMobile() {
        return mMobile;
    }

    @Override
    public String getWebsite() {
        return mWebsite;
    }

    /**
     * No field backs this method. It always returns an empty string, and any area code in the JSON
     * is dropped as an unknown key.
     */
    @Override
    public String getAreaCode() {
        return "";
    }

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public String getLongitude() {
        return mLongitude;
    }

    @Override
    public String getLatitude() {
        return mLatitude;
    }

    @Override
    public int getPersonJoinType() {
        return mPersonJoinType;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    @Override
    public List<? extends OrgRelation> getOrgRelation() {
        return mOrgRelation;
    }

    @Override
    public String getNodeType() {
        return mNodeType;
    }

    @Override
    public String getOrgCode() {
        return mOrgCode;
    }

    @Override
    public int getUserAmount() {
        return mUserAmount;
    }

    /**
     * Renders the object through Util.obj2json. On IOException it prints the stack trace and
     * returns Object's default class-name-and-hash text instead, so toString never throws that
     * exception.
     */
    @Override
    public String toString() {
        String str;
        try {
            str = Util.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
            str = super.toString();
        }
        return str;
    }
}
