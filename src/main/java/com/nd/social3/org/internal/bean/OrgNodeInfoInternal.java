/*
 * Represents one node of an organization tree as read from JSON and exposes it through
 * OrgNodeInfo. A node holds its own id, its parent's id, the owning org id, a seq value, names, a
 * type, a node_path string, tag ids, a user count and an ext_info map. Getter and setter detection
 * is off, so Jackson binds only the annotated fields, and it skips unknown keys. toString
 * serializes through Util.obj2json and falls back to Object's default text on IOException.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.OrgNodeInfo;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.List;
import java.util.Map;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrgNodeInfoInternal implements OrgNodeInfo {
    @JsonProperty("node_id")
    private long mNodeId;

    @JsonProperty("parent_id")
    private long mParentId;

    @JsonProperty("org_id")
    private long mOrgId;

    /**
     * Kept as a String here, whereas OrgRelationInternal reads its seq key as an int.
     */
    @JsonProperty("seq")
    private String mSeq;

    @JsonProperty("node_name")
    private String mNodeName;

    @JsonProperty("node_type")
    private String mNodeType;

    @JsonProperty("node_name_py")
    private String mNodeNamePy;

    @JsonProperty("node_name_pinyin")
    private String mNodeNamePinyin;

    @JsonProperty("node_path")
    private String mNodePath;

    @JsonProperty("tag_ids")
    private List<Long> mTagIds;

    @JsonProperty("user_amount")
    private int mUserAmount;

    /**
     * An untyped map of whatever JSON object sits under ext_info. getExtInfo returns this same
     * reference, not a copy.
     */
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo;

    public OrgNodeInfoInternal() {

        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getNodeId() {
        return mNodeId;
    }

    @Override
    public long getParentId() {
        return mParentId;
    }

    @Override
    public long getOrgId() {
        return mOrgId;
    }

    @Override
    public String getSeq() {
        return mSeq;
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
    public String getNodeNamePy() {
        return mNodeNamePy;
    }

    @Override
    public String getNodeNamePinyin() {
        return mNodeNamePinyin;
    }

    @Override
    public String getNodePath() {
        return mNodePath;
    }

    @Override
    public int getUserAmount() {
        return mUserAmount;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return mExtInfo;
    }

    public List<Long> getTagIds() {
        return mTagIds;
    }

    /**
     * Replaces the list reference. Setter detection is off, so Jackson never calls this method;
     * only other code does.
     */
    public void setTagIds(List<Long> tagIds) {
        this.mTagIds = tagIds;
    }

    @Override
    public String toString() {
        String str;
        try {
            str = Util.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
            str = super.toString();
        }
        return str;
    }
}
