/*
 * Models a user record read from JSON, with named fields for the id, names, contact data and
 * binding flags. Keys that match no field are collected by setAdditionalProperty into a map.
 * getAdditionalProperties writes them back as top-level keys, so unknown server fields survive a
 * read followed by a write. The name getters are hidden from Jackson, and the contact getters
 * carry the same names as their fields, so each key maps to one property.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public final class User implements Serializable {

    /**
     * serial id
     */
    private static final long serialVersionUID = -3991189812381604284L;
    
    /**
     * AuthID
     */
    public static final String AUTH_ID = "auth_id";

    /**
     * 用户ID
     */
    @JsonProperty("auth_id")
    private long mUid;

    /**
     * 用户名称
     */
    @JsonProperty("user_name")
    private String mUserName;

    /**
     * 用户名称 对应 nick_name
     */
    @JsonProperty("nick_name")
    private String mNickName;

    /**
     * 用户名称 对应 nick_name_full
     */
    @JsonProperty("nick_name_full")
    private String mNickNameFull;

    /**
     * 用户昵称简称
     */
    @JsonProperty("nick_name_short")
    private String mNickNameShort;

    /**
     * 用户来源Plat
     */
    @JsonProperty("source_plat")
    private String mSourcePlat;

    /**
     * 用户email
     */
    @JsonProperty("email")
    private String mEmail;

    /**
     * 用户手机号
     */
    @JsonProperty("mobile")
    private String mMobile;

    /**
     * 手机号是否已绑定
     */
    @JsonProperty("isbind_mobile")
    private int mIsbindMobile;

    /**
     * 邮箱是否已绑定
     */
    @JsonProperty("isbind_email")
    private int mIsbindEmail;

    /**
     * Not written as a field of its own, because the any-getter spreads its entries into the
     * enclosing JSON object instead.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public User() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return the uid
     */
    @JsonIgnore
    public long getUid() {
        return mUid;
    }

    /**
     * @param uid
     *            the uid to set
     */
    @JsonIgnore
    public void setUid(long uid) {
        this.mUid = uid;
    }

    @JsonIgnore
    public String getUserName() {
        
        return mUserName;
    }
    
    @JsonIgnore
    public String getNickName() {
        
        return mNickName;
    }
    
    @JsonIgnore
    public String getNickNameFull() {
        
        return mNickNameFull;
    }
    
    @JsonIgnore
    public String getNickNameShort() {
        
        return mNickNameShort;
    }
    
    @JsonProperty("source_plat")
    public String getSourcePlat() {
        return mSourcePlat;
    }

    @JsonProperty("email")
    public String getEmail() {
        return mEmail;
    }
    
    @JsonProperty("mobile")
    public String getMobile() {
        return mMobile;
    }
    
    /**
     * Held as a plain int flag with no range check here, and a missing key reads as 0.
     */
    @JsonProperty("isbind_mobile")
    public int getIsbindMobile() {
        return mIsbindMobile;
    }
    
    @JsonProperty("isbind_email")
    public int getIsbindEmail() {
        return mIsbindEmail;
    }
    
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes made by callers show up in the next serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value, since this is a plain HashMap put.
        this.additionalProperties.put(name, value);
    }
}
