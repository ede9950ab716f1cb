/*
 * Serializable pair of strings, a spell and an mp3 value, both null until set.
 */
package com.soldedor.android.classical.dao.model.word;

import java.io.Serializable;

public class Spells implements Serializable {
    private String spell;
    private String mp3;

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }
}
