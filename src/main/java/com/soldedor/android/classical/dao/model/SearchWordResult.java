/*
 * Holds a search response as nested Serializable beans: data is a list of SearchWordItem, each
 * item has a type string and an IndicesBean, and that bean holds a list of ItemsBean entries
 * carrying one word's fields. No field has a default, so every list and nested bean stays null
 * until a setter fills it, and readers must check each level for null before descending.
 */
package com.soldedor.android.classical.dao.model;

import java.io.Serializable;
import java.util.List;

public class SearchWordResult implements Serializable {
    /**
     * Null until set; an empty response and a missing one differ only in whether this list is
     * empty or null.
     */
    private List<SearchWordItem> data;

    public List<SearchWordItem> getData() {
        return data;
    }

    public void setData(List<SearchWordItem> data) {
        this.data = data;
    }

    /**
     * One group of results: type labels the group and indices carries its entries.
     */
    public static class SearchWordItem implements Serializable {
        private String type;
        /**
         * Null when the group has no indices; getItems is then unreachable without a check.
         */
        private IndicesBean indices;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public IndicesBean getIndices() {
            return indices;
        }

        public void setIndices(IndicesBean indices) {
            this.indices = indices;
        }

        /**
         * Wraps the entry list one level below the group, so reaching an entry is data, then item,
         * then getIndices().getItems().
         */
        public static class IndicesBean implements Serializable {
            private List<ItemsBean> items;

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            /**
             * One word entry as it arrives in the result, with its identifiers, display text,
             * spell, explanation and stroke and font details.
             */
            public static class ItemsBean implements Serializable {
                private String id;
                private String identifier;
                private String word;
                private String title;
                private String spell;
                private String explain;
                /**
                 * An int here, while the group's type above is a String; the two are separate
                 * values and are not converted into each other.
                 */
                private int type;
                /**
                 * A primitive boolean, so it reads false when the source gives no value; its
                 * getter is named getXuci rather than isXuci.
                 */
                private boolean xuci;
                private String bs;
                /**
                 * A primitive int that defaults to 0 when unset, so 0 cannot be told apart from a
                 * missing value.
                 */
                private int rest_stroke;
                private String traditional_font;
                private String item_belong;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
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

                public boolean getXuci() {
                    return xuci;
                }

                public void setXuci(boolean xuci) {
                    this.xuci = xuci;
                }

                public String getBs() {
                    return bs;
                }

                public void setBs(String bs) {
                    this.bs = bs;
                }

                public int getRest_stroke() {
                    return rest_stroke;
                }

                public void setRest_stroke(int rest_stroke) {
                    this.rest_stroke = rest_stroke;
                }

                public String getTraditional_font() {
                    return traditional_font;
                }

                public void setTraditional_font(String traditional_font) {
                    this.traditional_font = traditional_font;
                }

                public String getItem_belong() {
                    return item_belong;
                }

                public void setItem_belong(String item_belong) {
                    this.item_belong = item_belong;
                }
            }
        }
    }
}
