/*
 * Jackson-mapped, serializable record of one action inside a permission. The JSON keys id, cmp_id,
 * code and biz_type map to the m-prefixed fields. RbacPermissionInfo keeps a list of these under
 * "actions".
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 角色动作信息.
 */
public class RbacActionInfo implements Serializable {
    /**
     * Every bean class in this package uses this same serialVersionUID literal.
     */
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * The annotation sets the JSON key, so renaming the Java field does not change the mapping. A
     * missing key leaves primitives at 0.
     */
    @JsonProperty("id")
    private long mId;

    @JsonProperty("cmp_id")
    private long mCmpId;

    @JsonProperty("code")
    private String mCode;

    @JsonProperty("biz_type")
    private String mBizType;

    public RbacActionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public long getCmpId() {
        return mCmpId;
    }

    public void setCmpId(long cmpId) {
        this.mCmpId = cmpId;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getBizType() {
        return mBizType;
    }

    public void setBizType(String bizType) {
        this.mBizType = bizType;
    }
}
