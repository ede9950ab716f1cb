/*
 * Groups ResourceInfo entries under a service tenant id string, one group per element of
 * ResourceList's "items". The grouping matches how RbacPermissionItem groups permissions.
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 资源信息.
 */
public class ResourceListItem implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    @JsonProperty("service_tenant_id")
    private String mServiceTenantId;

    @JsonProperty("resources")
    private List<ResourceInfo> mResourceInfoList;

    public ResourceListItem() {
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

    public List<ResourceInfo> getResourceInfoList() {
        return mResourceInfoList;
    }

    public void setResourceInfoList(List<ResourceInfo> resourceInfoList) {
        this.mResourceInfoList = resourceInfoList;
    }
}
