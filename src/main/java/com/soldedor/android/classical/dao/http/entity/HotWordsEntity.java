/*
 * Wraps a HotWord list and has no setter, so it relies on @JsonProperty to let Jackson fill the
 * private items field.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.soldedor.android.classical.dao.model.HotWord;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class HotWordsEntity {
    @JsonProperty
    private List<HotWord> items;

    public HotWordsEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<HotWord> getItems() {
        return items;
    }

}
