package com.soldedor.android.classical.index;

/**
 * One entry of the home page's index grid: the index type sent to the server, the level it
 * starts at, its title, and the screen it opens ({@link IndexJumpHelper.JumpType}).
 */
public class IndexDisplayBean {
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

    public int getDepth() {
        return depth;
    }

    public String getTitle() {
        return title;
    }

    public int getJumpType() {
        return jumpType;
    }
}
