/*
 * Describes one catalog of favorites in two forms. Jackson maps the server's catalog_id, name,
 * source, level and size. ORMLite stores the same fields plus existNew in catalog_badge. The
 * accessors only read and write fields. existNew and select are kept out of JSON on both the field
 * and the accessors, and select is never stored.
 */
package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收藏夹（合集）。服务端的字段用 JSON 读写；本地表只记每个收藏夹上次看到的大小和是否有新收藏（角标）。
 */
@DatabaseTable(tableName = "catalog_badge")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Catalog {

    /**
     * Primary key of the local table, so there is one badge row per catalog id.
     */
    @DatabaseField(id = true, columnName = "catalog_id")
    @JsonProperty("catalog_id")
    private String catalog_id;

    @DatabaseField(columnName = "name")
    @JsonProperty("name")
    private String name;

    @DatabaseField(columnName = "source")
    @JsonProperty("source")
    private String source;

    @DatabaseField(columnName = "level")
    @JsonProperty("level")
    private int level;

    @DatabaseField(columnName = "size")
    @JsonProperty("size")
    private int size;

    /**
     * Stored locally but never read from or written to JSON, so a server answer leaves it false.
     */
    @DatabaseField(columnName = "exist_new")
    @JsonIgnore
    private boolean existNew;

    /**
     * Has neither a column nor a JSON name: a list selection that is lost whenever the catalog is
     * read again.
     */
    @JsonIgnore
    private boolean select;

    /**
     * Both Jackson and ORMLite create instances through this no-argument constructor before
     * filling the fields.
     */
    public Catalog() {
    }

    public String getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(String catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @JsonIgnore
    public boolean isExistNew() {
        return existNew;
    }

    @JsonIgnore
    public void setExistNew(boolean existNew) {
        this.existNew = existNew;
    }

    @JsonIgnore
    public boolean isSelect() {
        return select;
    }

    @JsonIgnore
    public void setSelect(boolean select) {
        this.select = select;
    }
}
