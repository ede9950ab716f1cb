/*
 * Carries a letter with a list of words and a list of phonetic entries. Both lists hold
 * RealmString wrappers so they can sit in a RealmList. The fields can be bound from JSON by
 * Jackson and stored by Realm. The public accessors pass through the realmGet$/realmSet$ pair,
 * which a managed proxy overrides to reach the stored data.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.PageMetaBeanRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class PageMetaBean extends RealmObject implements PageMetaBeanRealmProxyInterface {
    @JsonProperty
    private RealmList<RealmString> words;

    @JsonProperty
    private RealmList<RealmString> phonetic;

    @JsonProperty
    private String letter;

    public PageMetaBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLetter() {
        return realmGet$letter();
    }

    public void setLetter(String letter) {
        realmSet$letter(letter);
    }

    public RealmList<RealmString> getWords() {
        return realmGet$words();
    }

    public void setWords(RealmList<RealmString> words) {
        realmSet$words(words);
    }

    public RealmList<RealmString> getPhonetic() {
        return realmGet$phonetic();
    }

    public void setPhonetic(RealmList<RealmString> phonetic) {
        realmSet$phonetic(phonetic);
    }

    @Override
    public String realmGet$letter() {
        return letter;
    }

    @Override
    public RealmList realmGet$phonetic() {
        return phonetic;
    }

    @Override
    public RealmList realmGet$words() {
        return words;
    }

    @Override
    public void realmSet$letter(String letter) {
        this.letter = letter;
    }

    @Override
    public void realmSet$phonetic(RealmList phonetic) {
        this.phonetic = phonetic;
    }

    @Override
    public void realmSet$words(RealmList words) {
        this.words = words;
    }
}
