/*
 * A Realm object for one entry of a flat index: a key string, its sequence number and a total, all
 * plain fields.
 */
package com.soldedor.android.classical.datastore.bean;

import io.realm.RealmObject;

public class IndexLevelItemBean extends RealmObject {
    private String key;
    private int seq;
    private int total;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
