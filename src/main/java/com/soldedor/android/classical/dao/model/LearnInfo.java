/*
 * Serializable flat list of learning items. Each item is identified by an identifier string and
 * carries word, spell, title, content and type strings. Unlike the grouped LearnInfo variants, it
 * has no total count and no letter or title grouping.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;
import java.util.List;

public class LearnInfo implements Serializable {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {
        private String identifier;
        private String word;
        private String spell;
        private String title;
        /**
         * A single string here, whereas the ancient variant holds a list of content beans.
         */
        private String content;
        /**
         * Kept as a string rather than an int, so comparisons must use equals and not ==.
         */
        private String type;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
