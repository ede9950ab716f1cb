package com.soldedor.android.classical.index;

/**
 * One entry of the home page's index grid: the index type sent to the server, the level it
 * starts at, its title, and the screen it opens ({@link IndexJumpHelper.JumpType}). A copy
 * ({@link #clone()}) can be renamed without changing the original.
 */
public class IndexDisplayBean implements Cloneable {
    private String type;
    private int depth;
    private String title;
    private int jumpType;

    public IndexDisplayBean(String type, int depth, String title, int jumpType) {
        this.type = type;
        this.depth = depth;
        this.title = title;
        this.jumpType = jumpType;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDepth() {
        return depth;
    }

    public String getTitle() {
        return title;
    }

    public int getJumpType() {
        return jumpType;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
