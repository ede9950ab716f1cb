/*
 * Jackson-bound response holding a total count and the "items" array of FavoriteUsers.
 */
package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.FavoriteUsers;

import java.util.List;

public class ResultGetUsersBySourceId {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<FavoriteUsers> list;

    /**
     * May return null when "items" is absent.
     */
    public List<FavoriteUsers> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<FavoriteUsers> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
