/*
 * Pairs a title with a content string, filled from JSON through the annotated fields and kept in
 * Realm with no primary key. The public accessors go through realmGet$/realmSet$, so on a managed
 * instance the proxy serves them from the stored row instead of these fields.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.RealmObject;
import io.realm.TitleContentEntityRealmProxyInterface;

/**
 * 云端基础词典批注
 */
public class TitleContentEntity extends RealmObject implements TitleContentEntityRealmProxyInterface{

    /**
     * Both fields are nullable Strings and stay null when the JSON lacks them.
     */
    @JsonProperty
    private String title;
    @JsonProperty
    private String content;

    public TitleContentEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
