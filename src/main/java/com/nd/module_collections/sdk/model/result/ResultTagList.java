/*
 * Jackson-bound response of tag names, holding "total" and the "items" string array, with unknown
 * properties skipped.
 */
package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultTagList {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<String> list;

    /**
     * Never returns null: a missing "items" or an earlier setList(null) leads to a fresh empty
     * list stored in the field. total is not checked against the list size.
     */
    public List<String> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
