/*
 * Serializable wrapper around a list of Discriminate items; the setter is private, so other
 * classes can only read the list, which is null until something sets it.
 */
package com.soldedor.android.classical.dao.model.offlinepackage;

import java.io.Serializable;
import java.util.List;

public class Discriminates implements Serializable {
    private List<Discriminate> items;

    public Discriminates() {
    }

    private void setItems(List<Discriminate> items) {
        this.items = items;
    }

    public List<Discriminate> getItems() {
        return items;
    }
}
