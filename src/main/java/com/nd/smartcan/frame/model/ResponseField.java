/*
 * Holds the names of the key field and sort field of a data source's response, mapped to the JSON
 * keys key_field and sort_field. Both start as empty strings rather than null, so NON_NULL still
 * writes them unless a caller sets null; unknown JSON keys are kept in additionalProperties and
 * written back out. DataSourceDefine creates one by default and updates it through its
 * withKeyField and withSortField.
 */
package com.nd.smartcan.frame.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**<p>返回字段规范</p>
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "key_field",
    "sort_field"
})
public class ResponseField {

    /**
     * key_field字段
     */
    @JsonProperty("key_field")
    private String keyField = "";

    /**
     * sort_field字段
     */
    @JsonProperty("sort_field")
    private String sortField = "";

    // Collects JSON keys other than key_field and sort_field so they survive a read-write cycle.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public ResponseField() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取key_field
     * 
     * @return
     *     key_field字段
     */
    @JsonProperty("key_field")
    public String getKeyField() {
        return keyField;
    }

    /**
     * 设置key_field
     * 
     * @param keyField
     *     设置key_field
     */
    @JsonProperty("key_field")
    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }

    public ResponseField withKeyField(String keyField) {
        this.keyField = keyField;
        return this;
    }

    /**
     * 获取sort字段
     * 
     * @return
     *     sort_field字段
     */
    @JsonProperty("sort_field")
    public String getSortField() {
        return sortField;
    }

    /**
     * 设置sort
     * 
     * @param sortField
     *     sort_field字段
     */
    @JsonProperty("sort_field")
    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public ResponseField withSortField(String sortField) {
        this.sortField = sortField;
        return this;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map; changes made through it show up in serialized output.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Setting a name again overwrites its earlier value.
        this.additionalProperties.put(name, value);
    }

    public ResponseField withAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
        return this;
    }

}
