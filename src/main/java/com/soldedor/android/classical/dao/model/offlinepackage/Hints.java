/*
 * Serializable wrapper around a list of Hint items; only the getter is public, and the list reads
 * null until set.
 */
package com.soldedor.android.classical.dao.model.offlinepackage;

import java.io.Serializable;
import java.util.List;

public class Hints implements Serializable {
    private List<Hint> items;

    public Hints() {
    }

    private void setItems(List<Hint> items) {
        this.items = items;
    }

    public List<Hint> getItems() {
        return items;
    }
}
