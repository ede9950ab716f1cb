/*
 * Platter kinds keyed by an int; Grid, with value 0, is the only one.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tile;

public enum PlatterType {
    Grid(0);

    private int mValue;

    private PlatterType(int value) {
        this.mValue = value;
    }

    /**
     * Falls back to Grid for unmatched values, so getType(0) and getType(7) both give Grid.
     */
    public static PlatterType getType(int value) {
        PlatterType[] values = values();
        PlatterType[] types = values;
        int length = values.length;

        for(int i = 0; i < length; ++i) {
            PlatterType item = types[i];
            if(item.mValue == value) {
                return item;
            }
        }

        return Grid;
    }

    public int getValue() {
        return this.mValue;
    }
}
