/*
 * Maps one cached reader page to a row of the dict_reader_page_cache table through ORMLite. Each
 * row holds the page number, type, page code, image id and content text. Unlike the Realm classes
 * in this package, it is a plain object whose accessors read and write the fields directly.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "dict_reader_page_cache")
public class ReaderPageCacheEntity {
    /**
     * The database assigns gid when a row is created, so it is null on a new object. No getter
     * exposes it.
     */
    @DatabaseField(generatedId = true,columnName = "gid")
    private Integer id;

    @DatabaseField(columnName = "page_no")
    private int page_no;
    @DatabaseField(columnName = "type")
    private String type;
    /**
     * Primitive int columns default to 0 when unset, so a page with no number or code cannot be
     * told apart from one whose value really is 0.
     */
    @DatabaseField(columnName = "page_code")
    private int page_code;
    @DatabaseField(columnName = "image_id")
    private String image_id;
    @DatabaseField(columnName = "content")
    private String content;

    public ReaderPageCacheEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPage_code() {
        return page_code;
    }

    public void setPage_code(int page_code) {
        this.page_code = page_code;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
