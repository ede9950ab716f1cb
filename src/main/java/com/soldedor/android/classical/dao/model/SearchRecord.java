/*
 * ORMLite maps this class to the dict_search_record table, one row per object, with columns for a
 * word identifier, dictionary id, character, type, spell, explanation, traditional form and
 * creation time. ORMLite reads and writes the fields named in the annotations, and the getters and
 * setters only copy values in and out. Being Serializable, a row can also be passed through Java
 * serialization.
 */
package com.soldedor.android.classical.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "dict_search_record")
public class SearchRecord implements Serializable {
    /**
     * ORMLite assigns gid when the row is inserted, so an object that has not been stored keeps
     * the int default of 0.
     */
    @DatabaseField(generatedId = true, columnName = "gid")
    private int gid;
    /**
     * The Java name identifier and the column name word_id differ, so column-based queries must
     * use word_id.
     */
    @DatabaseField(columnName = "word_id")
    private String identifier;
    @DatabaseField(columnName = "dict_id")
    private int dictId;
    @DatabaseField(columnName = "character")
    private String character;
    @DatabaseField(columnName = "type")
    private int type;
    @DatabaseField(columnName = "spell")
    private String spell;
    @DatabaseField(columnName = "explain")
    private String explain;
    @DatabaseField(columnName = "traditional_font")
    private String traditional_font;
    /**
     * Stored by ORMLite as a date column; it stays null unless a caller sets it before the insert.
     */
    @DatabaseField(columnName = "create_time")
    private Date createTime;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getTraditional_font() {
        return traditional_font;
    }

    public void setTraditional_font(String traditional_font) {
        this.traditional_font = traditional_font;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
