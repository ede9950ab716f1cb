/*
 * Holds one word entry: its identifier, word text, explanation, spelling and an mp3 value, read
 * and written only through the getters and setters. Unlike TextBookInfo, its fields carry no
 * Jackson annotations, so Jackson's default detection would go through the public accessor names.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

public class TextbookWordInfo {
    private String identifier;
    private String word;
    private String explain;
    private String spell;
    /**
     * Stored exactly as given; nothing here checks its format.
     */
    private String mp3;

    public TextbookWordInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
