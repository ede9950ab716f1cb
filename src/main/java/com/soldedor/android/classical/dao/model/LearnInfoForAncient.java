/*
 * Serializable three-level learning listing: a total count, then groups keyed by a letter string.
 * Each group holds items with an identifier, word, spell and title, plus a list of content beans
 * made of title, type and mode strings. Each level is a static nested class, so any bean can be
 * created and serialized on its own, and each list getter returns the stored instance. The nested
 * ItemsBean and ContentBean share simple names with beans in other classes, so imports must go
 * through the enclosing class.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;
import java.util.List;

public class LearnInfoForAncient implements Serializable {
    /**
     * Set apart from the lists, so it is not recomputed from them and can differ from the number
     * of items actually present.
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
         * Grouping key for this level; the class keeps no order or uniqueness across groups.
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

        public static class ItemsBean implements Serializable {
            private String identifier;
            private String word;
            private String spell;
            private String title;
            private List<ContentBean> content;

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

            public List<ContentBean> getContent() {
                return content;
            }

            public void setContent(List<ContentBean> content) {
                this.content = content;
            }

            public static class ContentBean implements Serializable {
                private String title;
                private String type;
                /**
                 * Stored as a string; this class does not fix the set of allowed mode values.
                 */
                private String mode;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getMode() {
                    return mode;
                }

                public void setMode(String mode) {
                    this.mode = mode;
                }
            }
        }
    }
}
