/*
 * ORMLite-mapped row of the dict_collection table that links a user id, a dictionary id, a word id
 * and a nullable fav id under a database-generated gid.
 */
package com.soldedor.android.classical.dao.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * Named Collection, so a file that also uses java.util.Collection must write one of the two with
 * its full name; ORMLite builds rows through the implicit no-argument constructor.
 */
@DatabaseTable(tableName = "dict_collection")
public class Collection implements Serializable {
    /**
     * ORMLite assigns gid on insert, so leave it at zero for a new row.
     */
    @DatabaseField(generatedId = true, columnName = "gid")
    private int gid;
    @DatabaseField(columnName = "user_id")
    private String userId;
    @DatabaseField(columnName = "dict_id")
    private int dictId;
    @DatabaseField(columnName = "word_id")
    private String wordId;
    /**
     * Boxed Long, so the column can be stored as null rather than zero.
     */
    @DatabaseField(columnName = "fav_id")
    private Long favId;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public Long getFavId() {
        return favId;
    }

    public void setFavId(Long favId) {
        this.favId = favId;
    }
}
