/*
 * Serializable two-level learning listing: a total count and groups headed by a letter, each with
 * items made of identifier, word, spell, title and a single content string. Its structure matches
 * LearnInfoForAncient, except that content is a plain string rather than a list of content beans,
 * so the two classes cannot share item beans.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;
import java.util.List;

public class LearnInfoForTraditional implements Serializable {
    /**
     * Not tied to the lists, so a reader must not assume it equals the sum of the group sizes.
     */
    private int total;
    private List<ItemsBeanX> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ItemsBeanX> getItems() {
        return items;
    }

    public void setItems(List<ItemsBeanX> items) {
        this.items = items;
    }

    public static class ItemsBeanX implements Serializable {
        /**
         * Grouping key; nothing keeps the groups ordered or the letters unique.
         */
        private String letter;
        private List<ItemsBean> items;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Static nested, so items can be built and serialized without a group instance.
         */
        public static class ItemsBean implements Serializable {
            private String identifier;
            private String word;
            private String spell;
            private String title;
            /**
             * A plain string, so any structure inside it must be parsed by the caller.
             */
            private String content;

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
        }
    }
}
