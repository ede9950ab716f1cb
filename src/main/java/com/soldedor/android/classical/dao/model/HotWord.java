/*
 * ORMLite-mapped row of the dict_hot_word table holding one character string under a generated gid
 * key.
 */
package com.soldedor.android.classical.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "dict_hot_word")
public class HotWord implements Serializable {
    /**
     * The database assigns this through ORMLite on insert; zero marks a row that has not been
     * saved.
     */
    @DatabaseField(generatedId = true, columnName = "gid")
    private int gid;
    @DatabaseField(columnName = "character")
    private String character;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
