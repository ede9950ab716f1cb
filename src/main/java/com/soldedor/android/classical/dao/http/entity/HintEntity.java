/*
 * Wraps a list of Hint objects under an items key; @JsonProperty lets Jackson bind the private
 * field directly, and items stays null when no list is given.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.soldedor.android.classical.dao.model.offlinepackage.Hint;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class HintEntity {

    @JsonProperty
    private List<Hint> items;

    public HintEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Hint> getItems() {
        return items;
    }

    public void setItems(List<Hint> items) {
        this.items = items;
    }
}
