package com.nd.android.mycontact.tree.node;

/**
 * A node of the org tree: its id, its parent's id and its label. NodeFactory makes each kind with
 * the no-argument constructor, then sets these three.
 */
public class Node {
    private long mId;
    private long mPId;
    private String mLabelName;

    public void initNode(long id, long pId, String labelName) {
        mId = id;
        mPId = pId;
        mLabelName = labelName;
    }
}
