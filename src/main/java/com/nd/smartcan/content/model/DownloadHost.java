/*
 * Maps a JSON object with public and private address lists, keeping any other keys in a side map
 * that Jackson writes back out alongside them.
 */
package com.nd.smartcan.content.model;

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
@JsonPropertyOrder({ "public", "private" })
public class DownloadHost {

    @JsonProperty("public")
    private List<String> _public = new ArrayList<String>();
    @JsonProperty("private")
    private List<String> _private = new ArrayList<String>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public DownloadHost() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("public")
    public List<String> getPublic() {
        // Returns the stored list itself, so callers edit the list this object holds.
        return _public;
    }

    @JsonProperty("public")
    public void setPublic(List<String> _public) {
        // Keeps the reference given; null removes the key from output under NON_NULL.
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

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A later value for the same key replaces an earlier one.
        this.additionalProperties.put(name, value);
    }

}
