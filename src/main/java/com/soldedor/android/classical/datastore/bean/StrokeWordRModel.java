/*
 * Realm entity for one stroke-word row, keyed by seq, carrying a path string, a uuid, a key, a
 * wyw_type code, a wyw_spell string and a datetime value. Each public getter or setter delegates
 * to the matching realmGet$/realmSet$ method, which reads or writes the backing field directly.
 * StrokeWordListModel holds a list of these rows.
 */
package com.soldedor.android.classical.datastore.bean;

import com.nd.sdp.imapp.fix.Hack;

import io.realm.RealmObject;
import io.realm.StrokeWordRModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

public class StrokeWordRModel extends RealmObject implements StrokeWordRModelRealmProxyInterface {


    /**
     * Realm primary key, so two rows with the same seq refer to one stored record.
     * WordListItemModel, which has the same fields, also bases equals and hashCode on seq alone.
     */
    @PrimaryKey
    private int seq;
    /**
     * 自定义分组目录树
     */
    private String path;
    /**
     * 笔顺图标Id
     */
    private String uuid;
    /**
     * 笔顺图标名字
     */
    private String key;
    private int wyw_type;
    /**
     * 拼音集合
     */
    private String wyw_spell;
    /**
     * Stored exactly as given, with no default and no conversion in this class, so it stays 0
     * until setDatetime is called.
     */
    private long datetime;

    public StrokeWordRModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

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
     * The public getters and setters above all route through these accessors, and these are the
     * only members that touch the fields. Any change to how values are stored belongs here.
     */
    @Override
    public long realmGet$datetime() {
        return datetime;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public int realmGet$seq() {
        return seq;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public String realmGet$wyw_spell() {
        return wyw_spell;
    }

    @Override
    public int realmGet$wyw_type() {
        return wyw_type;
    }

    @Override
    public void realmSet$datetime(long datetime) {
        this.datetime = datetime;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$seq(int seq) {
        this.seq = seq;
    }

    @Override
    public void realmSet$uuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void realmSet$wyw_spell(String wyw_spell) {
        this.wyw_spell = wyw_spell;
    }

    @Override
    public void realmSet$wyw_type(int wyw_type) {
        this.wyw_type = wyw_type;
    }

}
