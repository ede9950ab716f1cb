/*
 * Serializable two-level result: a list of titled groups, each holding a list of word beans with
 * an id, a title, a spell string, an integer type and an explanation. Each level is a static
 * nested class, so an inner bean serializes without an outer instance. Every list getter returns
 * the same instance that was set.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class SearchWordResultIndexEntity implements Serializable {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {
        private String title;
        /**
         * Stays null until it is set, because no empty list is created by default; code that
         * iterates it must check for null.
         */
        private List<WordsBean> words;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        /**
         * A word of an index group: id, title, spelling, type (1 a word, 2 a particle) and
         * explanation.
         */
        public static class WordsBean implements Serializable {
            private String id;
            private String title;
            private String spell;
            /**
             * Defaults to zero if never set, so a zero cannot be told apart from a missing value.
             */
            private int type;
            private String explain;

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

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getExplain() {
                return explain;
            }

            public void setExplain(String explain) {
                this.explain = explain;
            }
        }
    }
}
