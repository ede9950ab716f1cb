/*
 * Serializable two-level listing: items grouped under a letter string, each group holding word
 * beans made of a character string and a desc string. Lists are stored and returned by reference,
 * so edits made through a getter change the held data.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class StudentIdiomsAppendixEntity implements Serializable {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {
        /**
         * One letter heading per group; nothing here keeps the groups sorted or the letters
         * unique.
         */
        private String letter;
        private List<WordsBean> words;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        /**
         * Static nested, so each word bean can be built and serialized without its group.
         */
        public static class WordsBean implements Serializable {
            private String character;
            private String desc;

            public String getCharacter() {
                return character;
            }

            public void setCharacter(String character) {
                this.character = character;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
