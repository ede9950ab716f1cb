/*
 * Stores a catalog total together with its RealmList of CatalogEntity rows as a Realm model keyed
 * by primaryId.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

import io.realm.CatalogListEntityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CatalogListEntity extends RealmObject implements CatalogListEntityRealmProxyInterface {
    /**
     * Every constructor call sets this key to 100001, so all instances share one key and Realm
     * holds at most one row of this type unless realmSet$primaryId gives another value.
     */
    @PrimaryKey
    private int    primaryId;
    /**
     * total is set on its own and is not derived from items.size().
     */
    private int    total;
    private RealmList<CatalogEntity> items;

    public int getTotal() {
        return realmGet$total();
    }

    public void setTotal(int total) {
        realmSet$total(total);
    }

    public RealmList<CatalogEntity> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<CatalogEntity> items) {
        realmSet$items(items);
    }

    public CatalogListEntity(){
        realmSet$primaryId(100001);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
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
