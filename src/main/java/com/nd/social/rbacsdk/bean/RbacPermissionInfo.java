/*
 * One permission from the role endpoint, bound by Jackson from snake_case keys. Besides id,
 * tenant, code, name and remark, it carries two nested lists. "actions" deserialises into
 * RbacActionInfo and "resources" into ResourceInfo, so each permission fans out into both.
 * Instances sit inside the RbacPermissionItem groups.
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 当前角色权限信息.
 */
public class RbacPermissionInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private long mId;     //权限id

    @JsonProperty("cmp_id")
    private long mCmpId;  //租户ID

    @JsonProperty("code")
    private String mCode; //权限字符串

    @JsonProperty("remark")
    private String mRemark;  //备注

    @JsonProperty("name")
    private String mName;    //名称

    /**
     * Stays null, not an empty list, when the JSON has no "actions" key. Callers iterating it must
     * check for null.
     */
    @JsonProperty("actions")
    private List<RbacActionInfo> mRbacActionInfoList;  //角色动作集合

    /**
     * Stays null when the JSON has no "resources" key. The same ResourceInfo type is used by the
     * cached resource list.
     */
    @JsonProperty("resources")
    private List<ResourceInfo> mResourceInfoList;   //资源集合

    /**
     * A plain int copied from "status". No code here assigns meaning to its values.
     */
    @JsonProperty("status")
    private int mStatus;

    public RbacPermissionInfo() {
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

    public List<RbacActionInfo> getRbacActionInfoList() {
        return mRbacActionInfoList;
    }

    public void setRbacActionInfoList(List<RbacActionInfo> rbacActionInfoList) {
        this.mRbacActionInfoList = rbacActionInfoList;
    }

    public List<ResourceInfo> getResourceInfoList() {
        return mResourceInfoList;
    }

    public void setResourceInfoList(List<ResourceInfo> resourceInfoList) {
        this.mResourceInfoList = resourceInfoList;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
