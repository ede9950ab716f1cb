/*
 * ORMLite maps this class to the dict_word_index table, one index entry per row: a string id, a
 * title, an int type and a facetitle. ORMLite fills the annotated fields directly, and the
 * accessors only copy values.
 */
package com.soldedor.android.classical.dao.model.offlinepackage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

@DatabaseTable(tableName = "dict_word_index")
public class WordIndex implements Serializable {
    /**
     * ORMLite generates gid on insert, so it stays 0 until the row has been stored.
     */
    @DatabaseField(generatedId = true, columnName = "gid")
    private int gid;
    /**
     * A string column kept apart from the generated gid; nothing here makes it unique, so two rows
     * may share an id.
     */
    @DatabaseField(columnName = "id")
    private String id;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "type")
    private int type;
    @DatabaseField(columnName = "facetitle")
    private String facetitle;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFacetitle() {
        return facetitle;
    }

    public void setFacetitle(String facetitle) {
        this.facetitle = facetitle;
    }
}
