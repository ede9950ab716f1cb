package com.nd.sdp.loadercostmonitor.out.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device and build a cost file was measured on, passed on to the report as it was written.
 */
@Keep
public class InfoBean {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getValues() {
        return values;
    }

    @JsonAnySetter
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    /** The build the costs were measured on; the app fills it in where the file left it out. */
    @JsonIgnore
    public String getBuild_version() {
        Object version = values.get("build_version");
        return version == null ? null : String.valueOf(version);
    }

    public void setBuild_version(String buildVersion) {
        values.put("build_version", buildVersion);
    }
}
