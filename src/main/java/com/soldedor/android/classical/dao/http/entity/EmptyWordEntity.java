/*
 * Serializable wrapper for a list of character entries. Each entry holds an identifier, the
 * character text and a spell string, all kept as plain strings without validation.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;
import java.util.List;

public class EmptyWordEntity implements Serializable {
    private List<Character> items;

    public List<Character> getItems() {
        return items;
    }

    public void setItems(List<Character> items) {
        this.items = items;
    }

    /**
     * Named Character, so inside the enclosing class it shadows java.lang.Character; code there
     * that needs the standard class must write its full name, and outside code refers to this one
     * as EmptyWordEntity.Character.
     */
    public static class Character implements Serializable {
        private String identifier;
        private String character;
        private String spell;

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }
    }
}
