/*
 * Holds one letter group as a Realm object that another object can keep in a list: the letter, its
 * order number, a count and the PageEntity items under it. Each public getter and setter goes
 * through a realmGet$/realmSet$ pair. On an instance managed by Realm, the proxy overrides that
 * pair and reads or writes the stored row. On an unmanaged instance the pair just uses these
 * fields.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

import io.realm.PageLettersItemRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

public class PageLettersItem extends RealmObject implements PageLettersItemRealmProxyInterface {
    private int total;
    private String letter;
    private int seq;
    private RealmList<PageEntity> items;

    public PageLettersItem() {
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

    public String getLetter() {
        return realmGet$letter();
    }

    public void setLetter(String letter) {
        realmSet$letter(letter);
    }

    public int getSeq() {
        return realmGet$seq();
    }

    public void setSeq(int seq) {
        realmSet$seq(seq);
    }

    public RealmList<PageEntity> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<PageEntity> items) {
        realmSet$items(items);
    }

    /**
     * The proxy interface declares a raw RealmList, so getItems returns it as
     * RealmList<PageEntity> through an unchecked conversion. On an unmanaged instance it returns
     * whatever list was last set, or null if none was.
     */
    @Override
    public RealmList realmGet$items() {
        return items;
    }

    @Override
    public String realmGet$letter() {
        return letter;
    }

    @Override
    public int realmGet$seq() {
        return seq;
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
    public void realmSet$letter(String letter) {
        this.letter = letter;
    }

    @Override
    public void realmSet$seq(int seq) {
        this.seq = seq;
    }

    @Override
    public void realmSet$total(int total) {
        this.total = total;
    }
}
