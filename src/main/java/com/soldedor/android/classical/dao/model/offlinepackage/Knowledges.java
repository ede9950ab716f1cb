/*
 * Wrapper around a list of Knowledge items, readable only; unlike its siblings it is not
 * Serializable.
 */
package com.soldedor.android.classical.dao.model.offlinepackage;

import java.util.List;

public class Knowledges {
    private List<Knowledge> items;

    public Knowledges() {
    }


    private void setItems(List<Knowledge> items) {
        this.items = items;
    }

    public List<Knowledge> getItems() {
        return items;
    }
}
