/*
 * Root record for the letter index, stored in Realm and typed as a BaseDictEntity. It holds a
 * total, a letter count and the list of PageLettersItem groups. The constructor fixes the primary
 * key, so every instance maps to the same row and the database can hold at most one of these.
 * Storing another one means updating that row.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

import io.realm.PagesLettersEntityRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PagesLettersEntity extends RealmObject implements BaseDictEntity, PagesLettersEntityRealmProxyInterface {

    /**
     * Keyed by primaryId alone. Realm rejects a second object with the same key on a plain insert,
     * so only an update-style write can replace the stored one.
     */
    @PrimaryKey
    private int primaryId;
    private int total;
    private int letter_count;
    private RealmList<PageLettersItem> items;

    public PagesLettersEntity() {
        // Every instance gets this same fixed key regardless of its data. No public setter besides
        // the proxy accessor changes it.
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

    public int getLetter_count() {
        return realmGet$letter_count();
    }

    public void setLetter_count(int letter_count) {
        realmSet$letter_count(letter_count);
    }

    public RealmList<PageLettersItem> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<PageLettersItem> items) {
        realmSet$items(items);
    }

    @Override
    public RealmList realmGet$items() {
        return items;
    }

    @Override
    public int realmGet$letter_count() {
        return letter_count;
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
    public void realmSet$letter_count(int letter_count) {
        this.letter_count = letter_count;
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
