/*
 * Describes one organization's details. The same object is both a row of the ORMLite table "org"
 * and a JSON object, and each field carries the same column and property name for both. The
 * constructor fills every field except the org relation, which only setOrgRelation sets. toString
 * prints the row as JSON through Util.obj2json and falls back to the default Object text if that
 * throws.
 */
package com.nd.social3.org.internal.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;

@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "org")
public class DbBeanOrgInfo {
    /**
     * id = true makes org_id the table's primary key, so at most one row exists per org id. Being
     * a primitive long, it is 0 until it is set.
     */
    @DatabaseField(columnName = "org_id", index = true, id = true)
    @JsonProperty("org_id")
    private long mOrgId;

    @DatabaseField(columnName = "org_code")
    @JsonProperty("org_code")
    private String mOrgCode;

    @DatabaseField(columnName = "org_identity")
    @JsonProperty("org_identity")
    private String mOrgIdentity;

    @DatabaseField(columnName = "org_relation")
    @JsonProperty("org_relation")
    private String mOrgRelation;

    @DatabaseField(columnName = "contact")
    @JsonProperty("contact")
    private String mContact;

    @DatabaseField(columnName = "mobile")
    @JsonProperty("mobile")
    private String mMobile;

    @DatabaseField(columnName = "website")
    @JsonProperty("website")
    private String mWebsite;

    @DatabaseField(columnName = "area_code")
    @JsonProperty("area_code")
    private String mAreaCode;

    @DatabaseField(columnName = "address")
    @JsonProperty("address")
    private String mAddress;

    @DatabaseField(columnName = "longitude")
    @JsonProperty("longitude")
    private String mLongitude;

    @DatabaseField(columnName = "latitude")
    @JsonProperty("latitude")
    private String mLatitude;

    /**
     * A primitive int, so it stays 0 when the JSON lacks person_join_type or the no-arg
     * constructor is used.
     */
    @DatabaseField(columnName = "person_join_type")
    @JsonProperty("person_join_type")
    private int mPersonJoinType;

    /**
     * A no-argument constructor lets ORMLite and Jackson create an empty instance before they fill
     * the fields.
     */
    public DbBeanOrgInfo() {
    }

    /**
     * mOrgRelation is not a parameter here. It stays null until setOrgRelation is called.
     */
    public DbBeanOrgInfo(long orgId,
                         String orgCode,
                         String orgIdentity,
                         String contact,
                         String mobile,
                         String website,
                         String areaCode,
                         String address,
                         String longitude,
                         String latitude,
                         int personJoinType) {
        mOrgId = orgId;
        mOrgCode = orgCode;
        mOrgIdentity = orgIdentity;
        mContact = contact;
        mMobile = mobile;
        mWebsite = website;
        mAreaCode = areaCode;
        mAddress = address;
        mLongitude = longitude;
        mLatitude = latitude;
        mPersonJoinType = personJoinType;
    }

    public void setOrgRelation(String orgRelation) {
        mOrgRelation = orgRelation;
    }

    @Override
    public String toString() {
        // If serialization throws IOException, the stack trace is printed and the method falls
        // through to Object.toString instead of propagating the error.
        try {
            return Util.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
