/*
 * Top-level body of the roles/my response. RbacRoleDao deserialises into this class, with "count"
 * and the role array under "items".
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 角色集合.
 */
public class RbacRoleList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * Taken from the response as given and not derived from the size of mRoleList, so the two are
     * not tied together.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<RbacRoleInfo> mRoleList;


    public RbacRoleList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public List<RbacRoleInfo> getRoleList() {
        return mRoleList;
    }

    public void setRoleList(List<RbacRoleInfo> roleList) {
        this.mRoleList = roleList;
    }
}
