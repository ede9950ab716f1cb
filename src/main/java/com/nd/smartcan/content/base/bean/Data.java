/*
 * Maps a host configuration object with an expires number, default and proxy HostData entries, and
 * plain and ssl DataHosts groups. Any other keys are kept in additionalProperties and written back
 * beside the known ones. Null members are left out on output, and the rest follow the listed
 * property order.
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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"default", "proxy", "hosts", "sslHosts", "expires"})
public class Data {
	// Primitive long, so a reply without expires reads as 0.
	@JsonProperty("expires")
	private long expires;
	// The field is named with an underscore because default is a Java keyword; the JSON key is
	// still default.
	@JsonProperty("default")
	private HostData _default;
	@JsonProperty("proxy")
	private HostData proxy;
	@JsonProperty("hosts")
	private DataHosts hosts;
	@JsonProperty("sslHosts")
	private DataHosts sslHosts;
	// Unmapped keys land here through setAdditionalProperty, and a repeated key overwrites the
	// earlier value, so the last one wins. JsonIgnore keeps the map itself from appearing as a
	// nested property.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Data() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@JsonProperty("expires")
    public long getExpires() {
        return expires;
    }

    @JsonProperty("expires")
    public void setExpires(long expires) {
        this.expires = expires;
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

    // Returns the live map, so a caller's changes alter what is serialised.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
