/*
 * Wraps a list of word search results, one ItemsBean per match, each carrying the word, spell,
 * explain, bs, stroke count, mp3, traditional_font and a CollectionInfo. Jackson binds the bean
 * through its public setters, whose underscore names such as setTraditional_font yield JSON keys
 * like traditional_font.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.soldedor.android.classical.dao.model.word.CollectionInfo;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CrossSearchEntity {

    /**
     * items is null until setItems is called, for example when the JSON has no items key.
     */
    private List<ItemsBean> items;

    public CrossSearchEntity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {

        private String identifier;
        private String word;
        private String spell;
        private String explain;
        private String bs;
        /**
         * The annotation binds the JSON key num_of_stroke to this field, since its accessors
         * getNumOfStroke and setNumOfStroke would otherwise imply the name numOfStroke.
         */
        @JsonProperty("num_of_stroke")
        private String num_of_stroke;
        private String mp3;
        /**
         * xuci is a primitive, so it reads false when the JSON has no xuci key.
         */
        private boolean xuci;
        private String traditional_font;
        private CollectionInfo collectionInfo;

        public ItemsBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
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

        public String getBs() {
            return bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        public String getNumOfStroke() {
            return num_of_stroke;
        }

        public void setNumOfStroke(String numOfStroke) {
            this.num_of_stroke = numOfStroke;
        }

        public String getMp3() {
            return mp3;
        }

        public void setMp3(String mp3) {
            this.mp3 = mp3;
        }

        public boolean isXuci() {
            return xuci;
        }

        public void setXuci(boolean xuci) {
            this.xuci = xuci;
        }

        public String getTraditional_font() {
            return traditional_font;
        }

        public void setTraditional_font(String traditional_font) {
            this.traditional_font = traditional_font;
        }


        /**
         * 收藏信息
         */
        public CollectionInfo getCollectionInfo() {
            // Creates an empty CollectionInfo on first read and keeps it, so callers never get
            // null; after setCollectionInfo(null), the next call builds and stores a fresh one.
            if (collectionInfo == null) {
                collectionInfo = new CollectionInfo();
            }
            return collectionInfo;
        }

        /**
         * Replacing the instance drops any state held in a lazily created one.
         */
        public void setCollectionInfo(CollectionInfo collectionInfo) {
            this.collectionInfo = collectionInfo;
        }
    }
}
