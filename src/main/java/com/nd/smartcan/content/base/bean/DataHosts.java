/*
 * Maps a host group holding api and upload address lists and a DownloadHost, and keeps unknown
 * keys in additionalProperties. Data uses this type for its hosts and sslHosts members.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"api", "download", "upload"})
public class DataHosts {
	
	// api and upload start as empty lists, so a missing key leaves an empty list rather than null.
	// download has no default and stays null, and NON_NULL then leaves it out on output.
	@JsonProperty("api")
	private List<String> api = new ArrayList<String>();
	@JsonProperty("download")
	private DownloadHost download;
	@JsonProperty("upload")
	private List<String> upload = new ArrayList<String>();
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public DataHosts() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@JsonProperty("api")
    public List<String> getApi() {
        return api;
    }

    @JsonProperty("api")
    public void setApi(List<String> api) {
        this.api = api;
    }

    @JsonProperty("download")
    public DownloadHost getDownload() {
        return download;
    }

    @JsonProperty("download")
    public void setDownload(DownloadHost download) {
        this.download = download;
    }

    @JsonProperty("upload")
    public List<String> getUpload() {
        return upload;
    }

    @JsonProperty("upload")
    public void setUpload(List<String> upload) {
        this.upload = upload;
    }

    // Returns the live map, and its entries are written as top-level keys next to api, download
    // and upload.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unmapped key; a later duplicate overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
