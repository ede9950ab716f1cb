/*
 * Plain Jackson target for a word search reply, not stored in Realm. Its items list of WordIndex
 * entries is filled from JSON, and a reply with no items key leaves the list null.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.soldedor.android.classical.dao.model.offlinepackage.WordIndex;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SearchWordEntity {
    @JsonProperty
    private List<WordIndex> items;

    public SearchWordEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<WordIndex> getItems() {
        return items;
    }

    public void setItems(List<WordIndex> items) {
        this.items = items;
    }
}
