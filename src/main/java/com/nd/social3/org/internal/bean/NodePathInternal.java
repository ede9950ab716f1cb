package com.nd.social3.org.internal.bean;

import com.nd.social3.org.NodePath;

import java.util.List;

/**
 * The path of nodes from the institution down to a user.
 */
public class NodePathInternal implements NodePath {
    private final long mInstId;
    private final long mUid;
    private final List<NodeInfoInternal> mPath;

    public NodePathInternal(long instId, long uid, List<NodeInfoInternal> path) {
        mInstId = instId;
        mUid = uid;
        mPath = path;
    }

    @Override
    public long getInstId() {
        return mInstId;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public List<NodeInfoInternal> getPath() {
        return mPath;
    }
}
