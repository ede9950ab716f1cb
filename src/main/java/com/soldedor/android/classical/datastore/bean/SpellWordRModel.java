/*
 * A Realm object for one word in a spell-based list, with the same seq, path, uuid, key and
 * datetime as the project word plus a wyw_type int and a wyw_spell string. Every public getter and
 * setter delegates to its realmGet$ or realmSet$ counterpart, so a managed Realm proxy returns
 * stored values, while an unmanaged copy just uses the fields. Unset ints and longs read as 0 and
 * strings read as null.
 */
package com.soldedor.android.classical.datastore.bean;

import io.realm.RealmObject;
import io.realm.SpellWordRModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class SpellWordRModel extends RealmObject implements SpellWordRModelRealmProxyInterface {
    /**
     * seq is the primary key across all stored SpellWordRModel objects, so inserting two words
     * with equal seq throws on copyToRealm or lets the later one replace the earlier on
     * copyToRealmOrUpdate.
     */
    @PrimaryKey
    private int seq;
    private String path;
    private String uuid;
    private String key;
    /**
     * A primitive int, so a word with no value reads as 0.
     */
    private int wyw_type;
    private String wyw_spell;
    private long datetime;

    public int getSeq() {
        return realmGet$seq();
    }

    public void setSeq(int seq) {
        realmSet$seq(seq);
    }

    public String getPath() {
        return realmGet$path();
    }

    public void setPath(String path) {
        realmSet$path(path);
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public int getWyw_type() {
        return realmGet$wyw_type();
    }

    public void setWyw_type(int wyw_type) {
        realmSet$wyw_type(wyw_type);
    }

    public String getWyw_spell() {
        return realmGet$wyw_spell();
    }

    public void setWyw_spell(String wyw_spell) {
        realmSet$wyw_spell(wyw_spell);
    }

    public long getDatetime() {
        return realmGet$datetime();
    }

    public void setDatetime(long datetime) {
        realmSet$datetime(datetime);
    }

    /**
     * Raw field accessors that a Realm proxy overrides; code outside them should use the public
     * getters and setters.
     */
    @Override
    public int realmGet$seq() {
        return seq;
    }

    @Override
    public void realmSet$seq(int value) {
        this.seq = value;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public void realmSet$path(String value) {
        this.path = value;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$uuid(String value) {
        this.uuid = value;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public void realmSet$key(String value) {
        this.key = value;
    }

    @Override
    public int realmGet$wyw_type() {
        return wyw_type;
    }

    @Override
    public void realmSet$wyw_type(int value) {
        this.wyw_type = value;
    }

    @Override
    public String realmGet$wyw_spell() {
        return wyw_spell;
    }

    @Override
    public void realmSet$wyw_spell(String value) {
        this.wyw_spell = value;
    }

    @Override
    public long realmGet$datetime() {
        return datetime;
    }

    @Override
    public void realmSet$datetime(long value) {
        this.datetime = value;
    }
}
