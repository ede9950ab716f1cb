/*
 * Maps an organization node both to the "node" table through ORMLite annotations and from JSON
 * through Jackson, using the same names for columns and JSON keys. Jackson binds only fields
 * marked @JsonProperty because getter and setter detection is turned off, and it drops unknown
 * keys. There are no setters, so values arrive only through deserialization or ORMLite loading,
 * and the getters expose them read-only.
 */
package com.nd.social3.org.internal.data;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "node")
@JsonAutoDetect(getterVisibility= JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbBeanNodeInfo {

    /**
     * node_id is the primary key, so saving a bean with an existing id targets that same row.
     */
    @DatabaseField(columnName = "node_id", id = true, index = true)
    @JsonProperty("node_id")
    private long mNodeId;

    @DatabaseField(columnName = "inst_id")
    @JsonProperty("inst_id")
    private long mInstId;

    @DatabaseField(columnName = "parent_id")
    @JsonProperty("parent_id")
    private long mParentId;

    @DatabaseField(columnName = "obj_id")
    @JsonProperty("obj_id")
    private long mObjId;

    @DatabaseField(columnName = "node_name")
    @JsonProperty("node_name")
    private String mNodeName;

    @DatabaseField(columnName = "node_alias")
    @JsonProperty("node_alias")
    private String mNodeAlias;

    @Deprecated
    @DatabaseField(columnName = "type_code")
    @JsonProperty("type_code")
    private String mTypeCode;

    @DatabaseField(columnName = "node_type")
    @JsonProperty("node_type")
    private String mNodeType;

    @DatabaseField(columnName = "node_name_py")
    @JsonProperty("node_name_py")
    private String mNodeNamePy;

    @DatabaseField(columnName = "node_name_pinyin")
    @JsonProperty("node_name_pinyin")
    private String mNodeNamePinyin;

    @DatabaseField(columnName = "seq")
    @JsonProperty("seq")
    private String mSeq;

    /**
     * Kept as an int, unlike the boolean isOrg in DbBeanNodeUser.
     */
    @DatabaseField(columnName = "is_org")
    @JsonProperty("is_org")
    private int isOrg; // 0 false; 1 true

    @JsonProperty("is_deleted")
    private int mIsDeleted; // 0 false; 1 true

    @DatabaseField(columnName = "update_time")
    @JsonProperty("update_time")
    private long mUpdateTime;

    /**
     * Stored in one text column: MapStringPersister writes the map as JSON text and parses it back
     * into a HashMap on read. The initializer keeps the map non-null when the JSON omits ext_info.
     */
    @DatabaseField(columnName = "ext_info",
            persisterClass = DbBeanUserInfo.MapStringPersister.class)
    @JsonProperty("ext_info")
    private Map<String, Object> extInfo = new HashMap<>();

    public long getNodeId() {
        return mNodeId;
    }

    public long getInstId() {
        return mInstId;
    }

    public long getParentId() {
        return mParentId;
    }

    public long getObjId() {
        return mObjId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public String getNodeType() { return mNodeType; }

    public String getNodeAlias() {
        return mNodeAlias;
    }

    public String getNodeNamePy() {
        return mNodeNamePy;
    }

    public String getNodeNamePinyin() {
        return mNodeNamePinyin;
    }

    public String getSeq() {
        return mSeq;
    }

    public int getIsDeleted() {
        return mIsDeleted;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public int getIsOrg() { return isOrg; }

    /**
     * Text for logging; isOrg and extInfo are left out.
     */
    @Override
    public String toString() {
        return "DbBeanNodeInfo{" +
                "mNodeId=" + mNodeId +
                ", mInstId=" + mInstId +
                ", mParentId=" + mParentId +
                ", mObjId=" + mObjId +
                ", mNodeName='" + mNodeName + '\'' +
                ", mNodeAlias='" + mNodeAlias + '\'' +
                ", mTypeCode='" + mNodeType + '\'' +
                ", mNodeNamePy='" + mNodeNamePy + '\'' +
                ", mNodeNamePinyin='" + mNodeNamePinyin + '\'' +
                ", mSeq='" + mSeq + '\'' +
                ", mIsDeleted=" + mIsDeleted +
                ", mUpdateTime='" + mUpdateTime + '\'' +
                '}';
    }
}
