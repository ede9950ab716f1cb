/*
 * Maps one row of the ORMLite table localStorageTable. ORMLite fills the fields when it reads a
 * row, and because id is generated it sets id when the row is created, which is why id has no
 * setter.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One key of the script's local storage (sdp.localstorage): its value, its time to live in
 * milliseconds (-1: kept for ever) and the boot and wall clock when it was written.
 */
@DatabaseTable(tableName = "localStorageTable")
public class LocalStorageBean {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * Indexed for lookups by key but not declared unique, so the table itself does not stop two
     * rows with the same key.
     */
    @DatabaseField(columnName = "key", index = true)
    private String key;

    @DatabaseField
    private String value;

    @DatabaseField
    private long ttl;

    @DatabaseField
    private long bootTime;

    @DatabaseField
    private long systemTime;

    public Integer getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getBootTime() {
        return bootTime;
    }

    public void setBootTime(long bootTime) {
        this.bootTime = bootTime;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    @Override
    public String toString() {
        // Leaves value out, so logging a bean does not print the stored content.
        return "LocalStorageBean{id=" + id + ", key=" + key + ", ttl=" + ttl + ", bootTime=" + bootTime
                + ", systemTime=" + systemTime + "}";
    }
}
