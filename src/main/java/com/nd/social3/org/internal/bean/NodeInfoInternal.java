package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.Map;

/**
 * A node of the organisation tree (an organisation or a department), as the org service, the
 * local database and the UC adapter give it.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NodeInfoInternal implements NodeInfo {
    @JsonProperty("node_id")
    private long mNodeId;

    @JsonProperty("inst_id")
    private long mInstId;

    @JsonProperty("parent_id")
    private long mParentId;

    @JsonProperty("obj_id")
    private long mObjId;

    @JsonProperty("node_name")
    private String mNodeName;

    @JsonProperty("node_alias")
    private String mNodeAlias;

    @JsonProperty("node_name_py")
    private String mNodeNamePy;

    @JsonProperty("node_name_pinyin")
    private String mNodeNamePinyin;

    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo;

    @JsonProperty("seq")
    private long mSeq = 1000;

    @JsonProperty("node_type")
    private String mNodeType;

    @JsonProperty("type_code")
    private String mTypeCode;

    @JsonProperty("is_org")
    private int mIsOrg;

    public NodeInfoInternal() {
    }

    public NodeInfoInternal(long nodeId, long instId, long parentId, long objId, String nodeName, String nodeAlias,
                            String nodeNamePy, String nodeNamePinyin, Map<String, Object> extInfo, long seq,
                            String nodeType, String typeCode, int isOrg) {
        mNodeId = nodeId;
        mInstId = instId;
        mParentId = parentId;
        mObjId = objId;
        mNodeName = nodeName;
        mNodeAlias = nodeAlias;
        mNodeNamePy = nodeNamePy;
        mNodeNamePinyin = nodeNamePinyin;
        mExtInfo = extInfo;
        mSeq = seq;
        mNodeType = nodeType;
        mTypeCode = typeCode;
        mIsOrg = isOrg;
    }

    @Override
    public String getNodeType() {
        return mNodeType;
    }

    @Override
    public int isOrg() {
        return mIsOrg;
    }

    @Override
    public long getInstId() {
        return mInstId;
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
    public long getParentId() {
        return mParentId;
    }

    @Override
    public long getObjId() {
        return mObjId;
    }

    @Override
    public String getNodeAlias() {
        return mNodeAlias;
    }

    @Override
    public long getSeq() {
        return mSeq;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    @Override
    public String getNodeNamePinyin() {
        return mNodeNamePinyin;
    }

    @Override
    public String getNodeNamePy() {
        return mNodeNamePy;
    }

    @Override
    @Deprecated
    public String getTypeCode() {
        return mTypeCode;
    }

    @Override
    public String toString() {
        try {
            return Util.obj2json(this);
        } catch (IOException e) {
            return super.toString();
        }
    }
}
