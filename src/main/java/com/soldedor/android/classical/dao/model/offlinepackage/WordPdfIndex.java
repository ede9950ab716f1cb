/*
 * Mutable holder for one index entry that ties a word to a PDF page: id, word text, an untyped
 * unicode value, spelling, an integer page code and an identifier, each with plain accessors.
 */
package com.soldedor.android.classical.dao.model.offlinepackage;

public class WordPdfIndex {

    /**
     * id : bao_4i5y
     * word : ｜宝
     * word_unicode : null
     * spell : bǎo
     * page_code : 1
     * identifier : dep_gsyzd
     */

    private String id;
    private String word;
    /**
     * Typed as Object, so callers must cast it, and the sample above shows it can be null.
     */
    private Object word_unicode;
    private String spell;
    /**
     * Primitive int, so an entry with no page set reads 0.
     */
    private int page_code;
    private String identifier;

    public WordPdfIndex() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Object getWord_unicode() {
        return word_unicode;
    }

    public void setWord_unicode(Object word_unicode) {
        this.word_unicode = word_unicode;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public int getPage_code() {
        return page_code;
    }

    public void setPage_code(int page_code) {
        this.page_code = page_code;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
