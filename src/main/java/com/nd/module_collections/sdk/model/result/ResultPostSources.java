/*
 * Jackson-bound response carrying a total and the "items" list of FavoriteStatus, with unknown
 * properties ignored.
 */
package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.FavoriteStatus;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultPostSources {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<FavoriteStatus> list;

    /**
     * Replaces a null list with an empty ArrayList and stores it, so this getter never returns
     * null. Additions made to the returned list stay in this object.
     */
    public List<FavoriteStatus> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<FavoriteStatus> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
