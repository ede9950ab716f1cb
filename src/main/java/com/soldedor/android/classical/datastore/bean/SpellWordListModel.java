/*
 * A Realm object for one spell-based word list: a type label, a total and a RealmList of
 * SpellWordRModel items, keyed by primaryId. Public accessors go through realmGet$ and realmSet$,
 * which a managed Realm proxy overrides to reach the stored data, while on an unmanaged instance
 * they read and write the fields below.
 */
package com.soldedor.android.classical.datastore.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SpellWordListModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class SpellWordListModel extends RealmObject implements SpellWordListModelRealmProxyInterface {
    /**
     * Unique per stored list; a repeated id throws on copyToRealm and replaces the stored list on
     * copyToRealmOrUpdate.
     */
    @PrimaryKey
    private int primaryId;
    private int total;
    private String type;
    private RealmList<SpellWordRModel> items;

    public int getPrimaryId() {
        return realmGet$primaryId();
    }

    public void setPrimaryId(int primaryId) {
        realmSet$primaryId(primaryId);
    }

    public int getTotal() {
        return realmGet$total();
    }

    public void setTotal(int total) {
        realmSet$total(total);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public RealmList<SpellWordRModel> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<SpellWordRModel> items) {
        realmSet$items(items);
    }

    /**
     * These methods read and write the raw fields; on a managed object Realm's proxy replaces
     * them, so outside code must go through the public getters and setters.
     */
    @Override
    public int realmGet$primaryId() {
        return primaryId;
    }

    @Override
    public void realmSet$primaryId(int value) {
        this.primaryId = value;
    }

    @Override
    public int realmGet$total() {
        return total;
    }

    @Override
    public void realmSet$total(int value) {
        this.total = value;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public RealmList<SpellWordRModel> realmGet$items() {
        return items;
    }

    @Override
    public void realmSet$items(RealmList<SpellWordRModel> value) {
        this.items = value;
    }
}
