/*
 * Serializable holder of one word's title, a list of Spells pairs, a correct and a wrong example,
 * and a bx string, all null until set.
 */
package com.soldedor.android.classical.dao.model.word;

import java.io.Serializable;
import java.util.List;

public class Word implements Serializable {
    private String title;
    /**
     * Each element pairs a spell with its mp3 value; the list may be null or empty, and callers
     * must handle both.
     */
    private List<Spells> spells;
    private String example;
    private String wrong_example;
    private String bx;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Spells> getSpells() {
        return spells;
    }

    public void setSpells(List<Spells> spells) {
        this.spells = spells;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getWrong_example() {
        return wrong_example;
    }

    public void setWrong_example(String wrong_example) {
        this.wrong_example = wrong_example;
    }

    public String getBx() {
        return bx;
    }

    public void setBx(String bx) {
        this.bx = bx;
    }
}
