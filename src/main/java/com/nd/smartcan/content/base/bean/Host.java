/*
 * Jackson bean for one host record. It maps the JSON keys ip, data, expire_at, update_at and
 * host_key onto fields and writes them in a fixed order. Any other key goes into a side map and is
 * written back out at top level. GetDownHostDao fills expire_at, update_at and host_key before
 * storing the record as JSON in SharedPreferences, and checks expire_at when it reads the record
 * back.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * Null reference fields are left out on write, but the two long timestamps are primitives and are
 * always written, as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"ip", "data", "expires", "expire_at", "update_at", "host_key"})
public class Host {

    @JsonProperty("data")
    private Data data;

    /**
     * 过期时间
     */
    @JsonProperty("expire_at")
    private long expire_at;

    /**
     *更新时间
     */
    @JsonProperty("update_at")
    private long update_at;

    /**
     * host 缓存key
     */
    @JsonProperty("host_key")
    private String host_key;

    @JsonProperty("ip")
    private String ip;

    public Host() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * set/get 当然ip对应过期时间
     * @return host过期时间
     */
    public long getExpire_at() {
        return expire_at;
    }

    // Epoch milliseconds. GetDownHostDao.getHost drops a cached record whose value is below the
    // current time, so the default 0 always counts as expired.
    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    /**
     * set/get 当然wifi最近更新时间
     * @return host更新时间
     */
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

    // Collects every incoming JSON key with no matching property. @JsonIgnore keeps the map from
    // being written as its own key.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * 获取ip.
     * @return ip.
     */
    @JsonProperty("ip")
    public String getIp() {
        return this.ip;
    }

    @JsonProperty("ip")
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * 获取data.
     * @return Data
     */
    @JsonProperty("data")
    public Data getData() {
        return this.data;
    }

    @JsonProperty("data")
    public void setData(Data data) {
        this.data = data;
    }

    // Does nothing while data is null, so on a record parsed without a data key the value is
    // dropped. The matching getter returns null in that case.
    @JsonIgnore
    @Deprecated
    public void setProxyData(HostData data) {
        if (this.data != null) {
            this.data.setProxy(data);
        }
    }

    @JsonIgnore
    @Deprecated
    public HostData getProxyData() {
        return data == null ? null : data.getProxy();
    }

    @JsonIgnore
    @Deprecated
    public void setDefaultData(HostData data) {
        if (this.data != null) {
            this.data.setDefault(data);
        }
    }

    @JsonIgnore
    @Deprecated
    public HostData getDefaultData() {
        return data == null ? null : data.getDefault();
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map itself, so entries a caller adds here are written as top-level keys
        // on the next serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated name overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

}
