/*
 * Holds the public and private download host lists of a JSON object, keeping unrecognised keys in
 * additionalProperties so they are written back out. Both lists start empty, so a missing key
 * yields an empty list rather than null.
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

/**
 * NON_NULL drops a list only when it is null, for instance after setPublic(null); empty lists are
 * still written, with public before private.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"public", "private"})
public class DownloadHost {

	// The fields are named with underscores because public and private are Java keywords; the JSON
	// keys stay plain.
	@JsonProperty("public")
	private List<String> _public = new ArrayList<String>();
	@JsonProperty("private")
	private List<String> _private = new ArrayList<String>();
	// JsonIgnore keeps the map itself out of the output, and its entries appear as top-level keys
	// through getAdditionalProperties.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public DownloadHost() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@JsonProperty("public")
    public List<String> getPublic() {
        return _public;
    }

    @JsonProperty("public")
    public void setPublic(List<String> _public) {
        this._public = _public;
    }

    @JsonProperty("private")
    public List<String> getPrivate() {
        return _private;
    }

    @JsonProperty("private")
    public void setPrivate(List<String> _private) {
        this._private = _private;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unmapped key, and a repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
