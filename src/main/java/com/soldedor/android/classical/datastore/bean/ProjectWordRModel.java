/*
 * A Realm object for one word in a project list, holding a sequence number as primary key, a path,
 * a uuid, a key and a long datetime. Public accessors delegate to the realmGet$ and realmSet$
 * methods, so a managed Realm proxy can serve the stored values while an unmanaged object uses its
 * fields.
 */
package com.soldedor.android.classical.datastore.bean;

import io.realm.ProjectWordRModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ProjectWordRModel extends RealmObject implements ProjectWordRModelRealmProxyInterface {
    /**
     * The primary key is seq, so it must be unique across every stored ProjectWordRModel, not only
     * within one list; two words with seq 5 from different lists would collide.
     */
    @PrimaryKey
    private int seq;
    private String path;
    private String uuid;
    private String key;
    /**
     * A long, so it can hold a millisecond count without overflow; it defaults to 0 when unset.
     */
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

    public long getDatetime() {
        return realmGet$datetime();
    }

    public void setDatetime(long datetime) {
        realmSet$datetime(datetime);
    }

    /**
     * Raw field access; a Realm proxy overrides these methods, so outside code must go through the
     * public getters and setters.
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
    public long realmGet$datetime() {
        return datetime;
    }

    @Override
    public void realmSet$datetime(long value) {
        this.datetime = value;
    }
}
