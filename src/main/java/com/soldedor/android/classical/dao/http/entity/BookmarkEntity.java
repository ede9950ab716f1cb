/*
 * Mutable bean for one bookmark record: a type and a name, two page integers, a creator string, a
 * long creation time and two string lists. Each field has a plain getter and setter with no
 * checks, so null lists and zero numbers pass through unchanged. Java serialization of an instance
 * succeeds only when the list objects set into it are themselves serializable.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class BookmarkEntity implements Serializable {
    private String type;
    private String name;
    private int page_no;
    private int page_code;
    private String create_by;
    /**
     * Held as the long it was given; this class applies no unit or time zone.
     */
    private long create_time;
    /**
     * Getters return the same list instance that was set, so a caller that modifies it also
     * changes this bookmark.
     */
    private List<String> phonetic;
    private List<String> words;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPage_no() {
        return page_no;
    }

    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getPage_code() {
        return page_code;
    }

    public void setPage_code(int page_code) {
        this.page_code = page_code;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public List<String> getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(List<String> phonetic) {
        this.phonetic = phonetic;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }
}
