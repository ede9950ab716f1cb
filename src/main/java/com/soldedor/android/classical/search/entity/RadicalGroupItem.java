package com.soldedor.android.classical.search.entity;

/**
 * One group of the radical list: the radical, its stroke count and how many characters it has.
 */
public class RadicalGroupItem {
    private String radical;
    private int strokes;
    private int count;

    public String getRadical() {
        return radical;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public int getStrokes() {
        return strokes;
    }

    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
