/*
 * Jackson target for a list of catalogs: the total and the catalogs under items, with unknown
 * fields skipped.
 */
package com.nd.module_collections.sdk.model.result;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_collections.sdk.bean.Catalog;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResultGetCatalogs {

    @JsonProperty("total")
    private int total;

    @JsonProperty("items")
    private List<Catalog> items;

    /**
     * Never returns null. A missing items array is replaced by an empty list that is kept in the
     * field, so entries added to the returned list stay.
     */
    public List<Catalog> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public int getTotal() {
        return total;
    }

    public void setItems(List<Catalog> items) {
        this.items = items;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
