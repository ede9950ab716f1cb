/*
 * Maps a JSON host record: an ip, a nested Data block, expire and update stamps, and a key.
 * Unknown keys are kept in a side map and written back out. The deprecated proxy and default
 * accessors reach into the nested Data rather than holding their own state, so they only take
 * effect once data is set.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "ip", "data", "expire_at", "update_at", "host_key" })
public class Host {

    @JsonProperty("ip")
    private String ip;
    @JsonProperty("data")
    private Data data;
    // Primitive, so an absent key reads as 0, and the value is written even under NON_NULL.
    @JsonProperty("expire_at")
    private long expire_at;
    @JsonProperty("update_at")
    private long update_at;
    @JsonProperty("host_key")
    private String host_key;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Host() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Has no annotation of its own; Jackson derives the same property name from it as from the
    // annotated field, so both describe expire_at.
    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public String getHost_key() {
        return host_key;
    }

    public void setHost_key(String host_key) {
        this.host_key = host_key;
    }

    @JsonProperty("ip")
    public String getIp() {
        return ip;
    }

    @JsonProperty("ip")
    public void setIp(String ip) {
        this.ip = ip;
    }

    @JsonProperty("data")
    public Data getData() {
        return data;
    }

    @JsonProperty("data")
    public void setData(Data data) {
        this.data = data;
    }

    // Ignored by Jackson, so no proxyData key is read or written through these accessors.
    @JsonIgnore
    @Deprecated
    public void setProxyData(HostData data) {
        // Does nothing while data is null, so call setData first or the value is lost.
        if (this.data != null) {
            this.data.setProxy(data);
        }
    }

    @JsonIgnore
    @Deprecated
    public HostData getProxyData() {
        // Returns null both when data is missing and when it holds no proxy entry.
        return this.data == null ? null : this.data.getProxy();
    }

    @JsonIgnore
    @Deprecated
    public void setDefaultData(HostData data) {
        // Same rule as the proxy setter: without a Data block the value is dropped.
        if (this.data != null) {
            this.data.setDefault(data);
        }
    }

    @JsonIgnore
    @Deprecated
    public HostData getDefaultData() {
        // Null when data is missing or has no default entry.
        return this.data == null ? null : this.data.getDefault();
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A later value for the same key replaces an earlier one.
        this.additionalProperties.put(name, value);
    }

}
