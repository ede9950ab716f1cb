/*
 * Holds the display settings for one dictionary source: the source string, a layout number, a
 * default catalog name, and four DicFont slots for title, text, spell and undefine text.
 * DictionaryHelper builds one from each map returned by its config event and caches it by source.
 * Every field starts null except layout, which starts at 0.
 */
package com.nd.module_collections.sdk.extend.dictionary;

import com.nd.sdp.imapp.fix.Hack;

public class DicCellLayoutConfig {

    private DicFont title_font = null;

    private DicFont text_font = null;

    private DicFont spell_font = null;

    private DicFont undefine_font = null;

    /**
     * 0 is also the value DictionaryHelper stores when the "layout" entry is absent or not an
     * Integer.
     */
    private int layout = 0;

    private String source = null;

    public DicCellLayoutConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDefaultCatalogName() {
        return defaultCatalogName;
    }

    public void setDefaultCatalogName(String defaultCatalogName) {
        this.defaultCatalogName = defaultCatalogName;
    }

    /**
     * This field is declared after its accessors. It is null until set, and DictionaryHelper sets
     * it to an empty string when the map has no String under "default_catalog_name".
     */
    private String defaultCatalogName = null;

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public DicFont getTitle_font() {
        return title_font;
    }

    public void setTitle_font(DicFont title_font) {
        this.title_font = title_font;
    }

    public DicFont getText_font() {
        return text_font;
    }

    public void setText_font(DicFont text_font) {
        this.text_font = text_font;
    }

    public DicFont getSpell_font() {
        return spell_font;
    }

    public void setSpell_font(DicFont spell_font) {
        this.spell_font = spell_font;
    }

    public DicFont getUndefine_font() {
        return undefine_font;
    }

    public void setUndefine_font(DicFont undefine_font) {
        this.undefine_font = undefine_font;
    }

}
