/*
 * Serializable bean for one dictionary word: a string id, title, spell and explanation, an int
 * type, an int dictId and a traditional_font string. Its id and dictId have the same types as the
 * wordId and dictId fields of Collection.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;

public class DictWord implements Serializable {
    private String id;
    private String title;
    private String spell;
    private String explain;
    /**
     * Both int fields default to zero when never set, so zero also stands for a missing value.
     */
    private int type;
    private int dictId;
    /**
     * The underscore in this name carries into getTraditional_font and setTraditional_font.
     */
    private String traditional_font;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public String getTraditional_font() {
        return traditional_font;
    }

    public void setTraditional_font(String traditional_font) {
        this.traditional_font = traditional_font;
    }
}
