/*
 * Links a character to a uuid string, read from JSON by Jackson and stored as a Realm object. uuid
 * is not marked as a Realm primary key, so nothing here stops two rows with the same uuid.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.RealmObject;
import io.realm.WordMistakeDiscriminateEntityRealmProxyInterface;

/**
 * 常见错别字辨析
 */
public class WordMistakeDiscriminateEntity extends RealmObject implements WordMistakeDiscriminateEntityRealmProxyInterface{

    @JsonProperty
    private String character;
    @JsonProperty
    private String uuid;

    public WordMistakeDiscriminateEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The getters and setters route through realmGet$/realmSet$, which a managed proxy overrides.
     * Calls on a stored instance therefore read and write its row, not these fields.
     */
    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getCharacter() {
        return realmGet$character();
    }

    public void setCharacter(String character) {
        realmSet$character(character);
    }

    @Override
    public String realmGet$character() {
        return character;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$character(String character) {
        this.character = character;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }
}
