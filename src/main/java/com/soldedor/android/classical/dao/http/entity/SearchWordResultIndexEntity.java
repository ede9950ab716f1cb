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

        public static class WordsBean implements Serializable {
            private String identifier;
            private String word;
            private String spell;
            private String explain;
            private boolean xuci;
            private String traditional_font;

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

            public boolean getXuci() {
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
        }
    }
}
