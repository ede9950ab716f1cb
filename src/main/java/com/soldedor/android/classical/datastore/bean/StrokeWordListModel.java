/*
 * Realm entity holding one page of stroke-word results: a total count, a RealmList of
 * StrokeWordRModel rows and a type string, keyed by an int primary key. Each public getter and
 * setter passes through the matching realmGet$/realmSet$ method, which here reads or writes the
 * field directly.
 */
package com.soldedor.android.classical.datastore.bean;

import com.nd.sdp.imapp.fix.Hack;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.StrokeWordListModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class StrokeWordListModel extends RealmObject implements StrokeWordListModelRealmProxyInterface {

    /**
     * Realm primary key. The constructor gives every new instance the value 100002, so all
     * instances built that way share one key unless setPrimaryId changes it.
     */
    @PrimaryKey
    private int primaryId;

    public StrokeWordListModel() {
        setPrimaryId(100002);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 总数
     */
    private int total;
    /**
     * 笔顺列表数据
     */
    private RealmList<StrokeWordRModel> items;
    private String type;

    public int getTotal() {
        return realmGet$total();
    }

    public void setTotal(int total) {
        realmSet$total(total);
    }

    public RealmList<StrokeWordRModel> getItems() {
        return realmGet$items();
    }

    public void setItems(RealmList<StrokeWordRModel> items) {
        realmSet$items(items);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public int getPrimaryId() {
        return realmGet$primaryId();
    }

    public void setPrimaryId(int primaryId) {
        realmSet$primaryId(primaryId);
    }

    /**
     * Declared with a raw RealmList, so getItems hands it back as RealmList<StrokeWordRModel> with
     * no check on the element type.
     */
    @Override
    public RealmList realmGet$items() {
        return items;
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
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$items(RealmList items) {
        this.items = items;
    }

    @Override
    public void realmSet$primaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    @Override
    public void realmSet$total(int total) {
        this.total = total;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

}
