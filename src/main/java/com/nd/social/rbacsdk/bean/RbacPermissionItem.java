/*
 * Groups permissions by service tenant. Jackson fills a tenant id string and a list of
 * RbacPermissionInfo from "permissions". RbacRoleInfo keeps a list of these groups under
 * "permission_groups".
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 当前角色所有权限组集合.
 */
public class RbacPermissionItem implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * Held as a String, which matches the string service_tenant_id query parameter that
     * RbacRoleDao sends.
     */
    @JsonProperty("service_tenant_id")
    private String mServiceTenantId;

    @JsonProperty("permissions")
    private List<RbacPermissionInfo> mRbacPermissionInfoList;

    public RbacPermissionItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getServiceTenantId() {
        return mServiceTenantId;
    }

    public void setServiceTenantId(String serviceTenantId) {
        this.mServiceTenantId = serviceTenantId;
    }

    public List<RbacPermissionInfo> getRbacPermissionInfoList() {
        return mRbacPermissionInfoList;
    }

    public void setRbacPermissionInfoList(List<RbacPermissionInfo> rbacPermissionInfoList) {
        this.mRbacPermissionInfoList = rbacPermissionInfoList;
    }
}
