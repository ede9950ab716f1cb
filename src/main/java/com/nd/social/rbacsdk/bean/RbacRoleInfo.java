/*
 * One role of the current user from the roles/my endpoint, filled by Jackson. The scalar fields
 * describe the role itself. "permission_groups" nests RbacPermissionItem groups, whose
 * RbacPermissionInfo entries hold actions and resources, so one role object carries its whole
 * permission tree. RbacRoleList keeps these under "items".
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 角色信息.
 */
public class RbacRoleInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private long mId;     //角色ID

    @JsonProperty("code")
    private String mCode; //角色code

    @JsonProperty("remark")
    private String mRemark;  //备注

    @JsonProperty("name")
    private String mName;    //名称

    @JsonProperty("status")
    private int mStatus;   //状态

    /**
     * Held as an int, so it accepts values only up to 2147483647, while the other ids here are
     * long.
     */
    @JsonProperty("cmp_role_id")
    private int mCmpRoleId;    //cmp_role_id

    /**
     * Together with mValidTime, this holds the role's validity period as sent by the server. The
     * class only stores the two Dates and never compares them with the current time.
     */
    @JsonProperty("invalid_time")
    private Date mInvalidTime;   //角色失效时间

    /**
     * Stays null when the response has no "permission_groups" key. Walk it with null checks at
     * each level, because the nested lists can also be null.
     */
    @JsonProperty("permission_groups")
    private List<RbacPermissionItem> mPermissionGroupList;   //角色权限集合

    @JsonProperty("realm")
    private String mRealm;   //RBAC 类型

    @JsonProperty("realm_id")
    private String mRealmId;   //RBAC 类型ID

    /**
     * A numeric tenant id, while realm and realm id are kept as Strings.
     */
    @JsonProperty("tenant")
    private long mTenant;    //租户ID

    /**
     * mType and mValid are raw ints copied from JSON. mValid is separate from mStatus, and this
     * class interprets none of them.
     */
    @JsonProperty("type")
    private int mType;

    @JsonProperty("valid")
    private int mValid;

    @JsonProperty("valid_time")
    private Date mValidTime;


    public RbacRoleInfo() {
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

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public int getCmpRoleId() {
        return mCmpRoleId;
    }

    public void setCmpRoleId(int cmpRoleId) {
        this.mCmpRoleId = cmpRoleId;
    }

    public Date getInvalidTime() {
        return mInvalidTime;
    }

    public void setInvalidTime(Date invalidTime) {
        this.mInvalidTime = invalidTime;
    }

    public List<RbacPermissionItem> getPermissionGroupList() {
        return mPermissionGroupList;
    }

    public void setPermissionGroupList(List<RbacPermissionItem> permissionGroupList) {
        this.mPermissionGroupList = permissionGroupList;
    }

    public String getRealm() {
        return mRealm;
    }

    public void setRealm(String realm) {
        this.mRealm = realm;
    }

    public String getRealmId() {
        return mRealmId;
    }

    public void setRealmId(String realmId) {
        this.mRealmId = realmId;
    }

    public long getTenant() {
        return mTenant;
    }

    public void setTenant(long tenant) {
        this.mTenant = tenant;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getValid() {
        return mValid;
    }

    public void setValid(int valid) {
        this.mValid = valid;
    }

    public Date getValidTime() {
        return mValidTime;
    }

    public void setValidTime(Date validTime) {
        this.mValidTime = validTime;
    }
}
