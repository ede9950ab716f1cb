/*
 * Immutable set of four edges, given once in the constructor and then only read. Nothing checks
 * that left is below right or that top is below bottom.
 */
package com.soldedor.android.classical.reader.bookanim;

/**
 * The bounds of the book at one end of its opening animation.
 */
public class BookValue {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public BookValue(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
