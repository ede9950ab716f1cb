/*
 * Jackson-bound response page of favorites. JSON "total" maps to total and "items" maps to list,
 * and unknown JSON properties are skipped instead of failing the read.
 */
package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.Favorite;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetFavoriteList {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<Favorite> list;

    /**
     * Returns null when "items" was absent, unlike ResultPostSources and ResultTagList, which
     * substitute an empty list.
     */
    public List<Favorite> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<Favorite> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
