/*
 * Holds a total and a list of PageEntity items as a single Realm row, with the total and items
 * filled from JSON through the annotated fields. The constructor pins primaryId to one constant,
 * so only one such list is stored at a time. A newer list replaces it only through an update-style
 * write.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.PagesListEntityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PagesListEntity extends RealmObject implements PagesListEntityRealmProxyInterface{

    @JsonProperty
    private int total;

    @PrimaryKey
    private int primaryId;

    @JsonProperty
    private RealmList<PageEntity> items;

    public PagesListEntity() {
        realmSet$primaryId(100001);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getTotal() {
        return realmGet$total();
    }

    public void setTotal(int total) {
        realmSet$total(total);
    }

    public RealmList<PageEntity> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<PageEntity> items) {
        realmSet$items(items);
    }

    @Override
    public RealmList realmGet$items() {
        return items;
    }

    @Override
    public int realmGet$primaryId() {
        return primaryId;
    }

    @Override
    public int realmGet$total() {
        return total;
    }

    @Override
    public void realmSet$items(RealmList items) {
        this.items = items;
    }

    @Override
    public void realmSet$primaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    @Override
    public void realmSet$total(int total) {
        this.total = total;
    }
}
