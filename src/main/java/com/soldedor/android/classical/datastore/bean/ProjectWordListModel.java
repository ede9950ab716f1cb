/*
 * A Realm object for one project word list: a type label, a total and a RealmList of
 * ProjectWordRModel items, keyed by primaryId. Each public getter and setter goes through the
 * matching realmGet$ or realmSet$ method instead of touching the field, so a Realm proxy that
 * overrides those methods reads and writes the stored values. On an unmanaged object those methods
 * fall back to the plain fields.
 */
package com.soldedor.android.classical.datastore.bean;

import io.realm.ProjectWordListModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ProjectWordListModel extends RealmObject implements ProjectWordListModelRealmProxyInterface {
    /**
     * Realm keeps one object per primaryId; a duplicate id throws with copyToRealm and overwrites
     * with copyToRealmOrUpdate.
     */
    @PrimaryKey
    private int primaryId;
    private int total;
    private String type;
    private RealmList<ProjectWordRModel> items;

    /**
     * Reads through the accessor, not the field, because on a managed object the field is not the
     * stored value.
     */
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

    public RealmList<ProjectWordRModel> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<ProjectWordRModel> items) {
        realmSet$items(items);
    }

    /**
     * These accessors touch the raw fields; a Realm proxy replaces them, so code outside them
     * should use the public getters and setters.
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
    public RealmList<ProjectWordRModel> realmGet$items() {
        return items;
    }

    @Override
    public void realmSet$items(RealmList<ProjectWordRModel> value) {
        this.items = value;
    }
}
