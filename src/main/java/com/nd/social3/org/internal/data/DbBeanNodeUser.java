package com.nd.social3.org.internal.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "node_user")
@JsonAutoDetect(getterVisibility= JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbBeanNodeUser {

    /**
     * generatedId makes ORMLite assign the value on insert; this field is not bound to JSON.
     */
    @DatabaseField(generatedId = true, columnName = "dbId")
    private long id;

    @DatabaseField(columnName = "user_id", index = true)
    private long mUid;

    @DatabaseField(columnName = "node_id", index = true)
    @JsonProperty("node_id")
    private long mNodeId;

    @DatabaseField(columnName = "node_name")
    @JsonProperty("node_name")
    private String mNodeName;

    /**
     * This default stays when the JSON has no user_seq, so such entries carry 100000.
     */
    @DatabaseField(columnName = "user_seq")
    @JsonProperty("user_seq")
    private int mUserSeq = 100000;

    @DatabaseField(columnName = "obj_id")
    @JsonProperty("obj_id")
    private long mObjId;

    @DatabaseField(columnName = "node_type")
    @JsonProperty("node_type")
    private String mNodeType;

    @DatabaseField(columnName = "is_org")
    @JsonProperty("is_org")
    private boolean isOrg;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public long getNodeId() {
        return mNodeId;
    }

    public int getUserSeq() {
        return mUserSeq;
    }

    public void setNodeId(long nodeId) {
        mNodeId = nodeId;
    }

    @Override
    public String toString() {
        return "DbBeanNodeUser{" +
                "mUid=" + mUid +
                ", mNodeId=" + mNodeId +
                ", mNodeName=" + mNodeName +
                ", mObjId=" + mObjId +
                ", id=" + id +
                ", mNodeType=" + mNodeType +
                ", mUserSeq=" + mUserSeq +
                ", isOrg=" + isOrg +
                '}';
    }
}
