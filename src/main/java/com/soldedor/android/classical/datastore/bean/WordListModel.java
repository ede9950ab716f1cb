/*
 * A plain, non-Realm word list with a total, a type and a java.util.List of WordListItemModel;
 * every field is unset until its setter runs.
 */
package com.soldedor.android.classical.datastore.bean;

import java.util.List;

public class WordListModel {
    /**
     * Kept separately from items; nothing ties it to items.size().
     */
    private int total;
    private String type;
    private List<WordListItemModel> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<WordListItemModel> getItems() {
        return items;
    }

    public void setItems(List<WordListItemModel> items) {
        this.items = items;
    }
}
