/*
 * Holds a title and an ordered RealmList of TitleContentEntity rows, which Jackson fills through
 * the @JsonProperty private fields and Realm can store. Each public getter and setter calls the
 * matching realmGet$/realmSet$ method. A managed instance, whose Realm proxy overrides those
 * methods, reads and writes the database, while an unmanaged one uses the plain fields.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.ArticleEntityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class ArticleEntity extends RealmObject implements ArticleEntityRealmProxyInterface {

    @JsonProperty
    private String title;
    @JsonProperty
    private RealmList<TitleContentEntity> items;

    public ArticleEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public RealmList<TitleContentEntity> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<TitleContentEntity> items) {
        realmSet$items(items);
    }

    @Override
    public RealmList realmGet$items() {
        return items;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$items(RealmList items) {
        this.items = items;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

}
