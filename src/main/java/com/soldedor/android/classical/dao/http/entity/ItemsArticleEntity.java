/*
 * Stores a list of ArticleEntity rows as one Realm object, which Jackson also fills through the
 * annotated items field.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.ItemsArticleEntityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ItemsArticleEntity extends RealmObject implements ItemsArticleEntityRealmProxyInterface {

    /**
     * The constructor sets this key to 100001, so all new instances collide on one row unless
     * setPrimaryId assigns a different key before saving.
     */
    @PrimaryKey
    private int                   primaryId;
    @JsonProperty
    private RealmList<ArticleEntity> items;

    public RealmList<ArticleEntity> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<ArticleEntity> items) {
        realmSet$items(items);
    }

    public int getPrimaryId() {
        return realmGet$primaryId();
    }

    public void setPrimaryId(int primaryId) {
        realmSet$primaryId(primaryId);
    }

    /**
     * Realm and Jackson both instantiate through this no-arg constructor; Boolean.FALSE unboxes to
     * false, so the Hack print inside never runs.
     */
    public ItemsArticleEntity(){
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
    public void realmSet$items(RealmList items) {
        this.items = items;
    }

    @Override
    public void realmSet$primaryId(int primaryId) {
        this.primaryId = primaryId;
    }
}
