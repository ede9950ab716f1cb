/*
 * Holds one JSON object with default and proxy host entries, plain and SSL host groups, and an
 * expiry value, for Jackson to read and write. Keys the class does not name go into a side map
 * through the any-setter. The any-getter writes them back out as top-level keys, so a read
 * followed by a write keeps them. Null fields are left out of output, and named keys are written
 * in the listed order.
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
@JsonPropertyOrder({ "default", "proxy", "hosts", "sslHosts", "expires" })
public class Data {

    @JsonProperty("default")
    private HostData _default;
    @JsonProperty("proxy")
    private HostData proxy;
    @JsonProperty("hosts")
    private DataHosts hosts;
    @JsonProperty("sslHosts")
    private DataHosts sslHosts;
    // Not a JSON key itself; it collects unknown keys, and a repeated key keeps the last value
    // put.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // A primitive, so it is 0 when the key is absent, and NON_NULL never drops it from output.
    @JsonProperty("expires")
    private long expires;

    public Data() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("default")
    public HostData getDefault() {
        return _default;
    }

    @JsonProperty("default")
    public void setDefault(HostData _default) {
        this._default = _default;
    }

    @JsonProperty("proxy")
    public HostData getProxy() {
        return proxy;
    }

    @JsonProperty("proxy")
    public void setProxy(HostData proxy) {
        this.proxy = proxy;
    }

    @JsonProperty("hosts")
    public DataHosts getHosts() {
        return hosts;
    }

    @JsonProperty("hosts")
    public void setHosts(DataHosts hosts) {
        this.hosts = hosts;
    }

    @JsonProperty("sslHosts")
    public DataHosts getSslHosts() {
        return sslHosts;
    }

    @JsonProperty("sslHosts")
    public void setSslHosts(DataHosts sslHosts) {
        this.sslHosts = sslHosts;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes made through it show up in the next serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("expires")
    public long getExpires() {
        return expires;
    }

    @JsonProperty("expires")
    public void setExpires(long expires) {
        this.expires = expires;
    }
}
