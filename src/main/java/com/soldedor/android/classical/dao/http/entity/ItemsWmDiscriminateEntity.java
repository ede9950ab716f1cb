/*
 * Stores a list of WordMistakeDiscriminateEntity rows as one Realm object, tagged with a
 * catalogType number and a primary key. Jackson fills items through the annotated field, while
 * catalogType and primaryId come from the constructor or the setters.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.ItemsWmDiscriminateEntityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ItemsWmDiscriminateEntity extends RealmObject implements ItemsWmDiscriminateEntityRealmProxyInterface {
    @JsonProperty
    private RealmList<WordMistakeDiscriminateEntity> items;
    private int                                      catalogType;

    /**
     * Holds the catalogType field name as text for use in Realm queries; Realm does not persist
     * static fields.
     */
    public static String keyCatalogType = "catalogType";
    @PrimaryKey
    private int          primaryId;

    public RealmList<WordMistakeDiscriminateEntity> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<WordMistakeDiscriminateEntity> items) {
        realmSet$items(items);
    }

    public int getPrimaryId() {
        return realmGet$primaryId();
    }

    public void setPrimaryId(int primaryId) {
        realmSet$primaryId(primaryId);
    }

    /**
     * The accessor names spell catelog, while the field and keyCatalogType spell catalogType, and
     * queries must use the field spelling.
     */
    public int getCatelogType() {
        return realmGet$catalogType();
    }

    public void setCatelogType(int catalogType) {
        realmSet$catalogType(catalogType);
    }

    /**
     * The defaults are key 100001 and catalogType 0, and the key does not depend on catalogType,
     * so two lists with different types share one row unless setPrimaryId gives them distinct
     * keys.
     */
    public ItemsWmDiscriminateEntity(){
        realmSet$primaryId(100001);
        realmSet$catalogType(0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int realmGet$catalogType() {
        return catalogType;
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
    public void realmSet$catalogType(int catalogType) {
        this.catalogType = catalogType;
    }

    @Override
    public void realmSet$items(RealmList items) {
        this.items = items;
    }

    @Override
    public void realmSet$primaryId(int primaryId) {
        this.primaryId = primaryId;
    }
}
