/*
 * One resource entry bound by Jackson. It is reached two ways: inside a permission's "resources"
 * list and inside each ResourceListItem of the cached resource list. It holds ids, client, code,
 * tag, remark and component name as plain values.
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 资源信息.
 */
public class ResourceInfo implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("id")
    private long mId;     //id

    @JsonProperty("cmp_id")
    private long mCmpId;  //租户ID

    /**
     * JSON key "client". The annotations, not the field names, fix the wire names.
     */
    @JsonProperty("client")
    private String mClient; //app类型

    @JsonProperty("code")
    private String mCode;   //字符串

    @JsonProperty("tag")
    private String mTag;

    @JsonProperty("remark")
    private String mRemark;

    /**
     * Read from "component_name". Changing the annotation value breaks mapping for both the role
     * and the resource responses.
     */
    @JsonProperty("component_name")
    private String mComponentName;

    public ResourceInfo() {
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

    public String getClient() {
        return mClient;
    }

    public void setClient(String client) {
        this.mClient = client;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        this.mTag = tag;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public String getComponentName() {
        return mComponentName;
    }

    public void setComponentName(String componentName) {
        this.mComponentName = componentName;
    }
}
