/*
 * Generic wrapper around one list of T; T has no Serializable bound, so serializing works only
 * when the list and its elements are serializable.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class ListCommonBean<T> implements Serializable {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
