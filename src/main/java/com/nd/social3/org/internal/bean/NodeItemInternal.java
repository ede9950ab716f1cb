package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.NodeItem;

/**
 * A user's place (identity) in one node.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeItemInternal implements NodeItem {
    @JsonProperty("node_id")
    private long mNodeId;

    @JsonProperty("node_name")
    private String mNodeName;

    @JsonProperty("node_type")
    private String mNodeType;

    @JsonProperty("is_org")
    private boolean mIsOrg;

    @JsonProperty("obj_id")
    private long mObjId;

    @JsonProperty("user_seq")
    private int mUserSeq = 100000;

    public NodeItemInternal() {
    }

    public NodeItemInternal(long nodeId, String nodeName, String nodeType, boolean isOrg, long objId, int userSeq) {
        mNodeId = nodeId;
        mNodeName = nodeName;
        mNodeType = nodeType;
        mIsOrg = isOrg;
        mObjId = objId;
        mUserSeq = userSeq;
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public String getNodeName() {
        return mNodeName;
    }

    @Override
    public String getNodeType() {
        return mNodeType;
    }

    @Override
    public long getObjId() {
        return mObjId;
    }

    @Override
    public int getUserSeq() {
        return mUserSeq;
    }

    @Override
    public boolean isOrg() {
        return mIsOrg;
    }
}
