/*
 * A Realm object for one flat index: a type label, a total and a RealmList of IndexLevelItemBean
 * entries, stored under an int primary key.
 */
package com.soldedor.android.classical.datastore.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class IndexLevelModel extends RealmObject {
    /**
     * One stored model per primaryId; a second insert with the same id throws, or overwrites when
     * done with copyToRealmOrUpdate.
     */
    @PrimaryKey
    private int primaryId;
    private String type;
    private int total;
    private RealmList<IndexLevelItemBean> items;

    public int getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public RealmList<IndexLevelItemBean> getItems() {
        return items;
    }

    public void setItems(RealmList<IndexLevelItemBean> items) {
        this.items = items;
    }
}
