/*
 * Body of the resources/my/app response fetched by ResourceCacheDao. It holds an expiry time, a
 * version number and items grouped by service tenant.
 */
package com.nd.social.rbacsdk.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 资源集合.
 */
public class ResourceList implements Serializable {
    private static final long serialVersionUID = -215452964666584689L;

    /**
     * Named mDate but bound to "expire_at", so getDate returns the expiry time.
     */
    @JsonProperty("expire_at")
    private Date mDate;

    /**
     * The version reported by the server, a long like the version that ResourceCacheDao sends in
     * its query.
     */
    @JsonProperty("version")
    private long mVersion;

    /**
     * Lacks the m prefix but is still bound to "items" through the annotation.
     */
    @JsonProperty("items")
    private List<ResourceListItem> items;

    public ResourceList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        this.mDate = date;
    }

    public long getVersion() {
        return mVersion;
    }

    public void setVersion(long version) {
        this.mVersion = version;
    }

    public List<ResourceListItem> getItems() {
        return items;
    }

    public void setItems(List<ResourceListItem> items) {
        this.items = items;
    }

}
