/*
 * An immutable value: the constructor fixes the node id, name and object id, and the three
 * INodeItem getters return them as given.
 */
package com.nd.android.im.orgtree_adapter.impl;

import com.nd.android.im.orgtree_adapter.INodeItem;

/**
 * A user's node (identity) as the org-tree adapter hands it on.
 */
public class AdapterNodeItem implements INodeItem {

    private final long mNodeId;
    private final String mNodeName;
    /**
     * The object id is kept apart from the node id, and getObjId returns this field rather than
     * mNodeId.
     */
    private final long mObjId;

    public AdapterNodeItem(long nodeId, String nodeName, long objId) {
        mNodeId = nodeId;
        mNodeName = nodeName;
        mObjId = objId;
    }

    @Override
    public long getObjId() {
        return mObjId;
    }

    @Override
    public String getNodeName() {
        return mNodeName;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }
}
