/*
 * Models a dentry record exchanged as JSON through Jackson, with each field bound to a snake_case
 * key held in the KEY_ constants. It also offers a fluent DentryBuilder as a second way to create
 * one. The two routes give different defaults: the no-arg constructor, which Jackson uses when
 * reading JSON, leaves int fields at 0 and object fields null. A built Dentry instead gets -1 for
 * type, scope and hits and -999 for flag. The valid field is bound to JSON but is neither copied
 * from the builder nor printed by toString.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.UUID;

public class Dentry {

    // Dentry Keys
private static final int DEFAULT_VALUE_FLAG = -999;

	/**
	 * Each key names one JSON property and is repeated on the field, its getter and its setter, so
	 * changing a key here renames that property everywhere it is bound.
	 */
	private static final String KEY_CREATE_AT = "create_at";
	private static final String KEY_DENTRY_ID = "dentry_id";
	private static final String KEY_EXPIRE_AT = "expire_at";
	private static final String KEY_FLAG = "flag";
	private static final String KEY_HITS = "hits";
	private static final String KEY_INFO = "info";
	private static final String KEY_INODE = "inode";
	private static final String KEY_INODE_ID = "inode_id";
	private static final String KEY_NAME = "name";
	private static final String KEY_OTHER_NAME = "other_name";
	private static final String KEY_PARENT_ID = "parent_id";
	private static final String KEY_PATH = "path";
	private static final String KEY_SCOPE = "scope";
	private static final String KEY_SERVICE_ID = "service_id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_UID = "uid";
	private static final String KEY_UPDATE_AT = "update_at";
	private static final String KEY_VALID = "valid";


	/**
	 * Set only through setValid or JSON. The builder has no such field and the builder constructor
	 * does not touch it, so a built Dentry has valid 0.
	 */
	@JsonProperty(KEY_VALID)
	private int valid;
    @JsonProperty(KEY_DENTRY_ID)
    private UUID mDentryId;
    @JsonProperty(KEY_SERVICE_ID)
    private UUID mServiceId;
    @JsonProperty(KEY_PARENT_ID)
    private UUID mParentId;
    @JsonProperty(KEY_PATH)
    private String mPath;
    @JsonProperty(KEY_TYPE)
    private int mType;
    @JsonProperty(KEY_NAME)
    private String mName;
    @JsonProperty(KEY_OTHER_NAME)
    private String mOtherName;
    /**
     * Raw Map, so the nested info object is kept as an untyped map of whatever keys and values the
     * JSON holds.
     */
    @JsonProperty(KEY_INFO)
    private Map mInfo;
    @JsonProperty(KEY_SCOPE)
    private int mScope;
    /**
     * uid and the three timestamps are boxed Long, so a missing key leaves null. This differs from
     * the primitive int fields, which fall back to 0.
     */
    @JsonProperty(KEY_UID)
    private Long mUid;
    @JsonProperty(KEY_HITS)
    private int mHits;
    @JsonProperty(KEY_CREATE_AT)
    private Long mCreateAt;
    @JsonProperty(KEY_UPDATE_AT)
    private Long mUpdateAt;
    @JsonProperty(KEY_EXPIRE_AT)
    private Long mExpireAt;
    @JsonProperty(KEY_FLAG)
    private int mFlag;
    @JsonProperty(KEY_INODE)
    private INode mINode;
    /**
     * Bound to inode_id, but toString leaves it out and prints only mINode.
     */
    @JsonProperty(KEY_INODE_ID)
    private UUID mINodeId;

    /**
     * Leaves every field at its Java default; Jackson needs this constructor to create an instance
     * before filling in properties.
     */
    public Dentry(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copies the builder's fields one by one. The info Map and the INode are assigned by
     * reference, so later changes to those objects made through the builder's references also show
     * in the built Dentry. valid is not copied.
     */
    public Dentry(DentryBuilder dentryBuilder) {
        mDentryId = dentryBuilder.mDentryId;
        mServiceId = dentryBuilder.mServiceId;
        mParentId = dentryBuilder.mParentId;
        mPath = dentryBuilder.mPath;
        mType = dentryBuilder.mType;
        mName = dentryBuilder.mName;
        mOtherName = dentryBuilder.mOtherName;
        mInfo = dentryBuilder.mInfo;
        mScope = dentryBuilder.mScope;
        mUid = dentryBuilder.mUid;
        mHits = dentryBuilder.mHits;
        mCreateAt = dentryBuilder.mCreateAt;
        mUpdateAt = dentryBuilder.mUpdateAt;
        mExpireAt = dentryBuilder.mExpireAt;
        mFlag = dentryBuilder.mFlag;
        mINode = dentryBuilder.mINode;
        mINodeId = dentryBuilder.mINodeId;
    }


    /**
     * The getter and setter carry the same key as the field, so Jackson treats all three as one
     * dentry_id property.
     */
    @JsonProperty(KEY_DENTRY_ID)
    public final UUID getDentryId() {
        return mDentryId;
    }

    @JsonProperty(KEY_DENTRY_ID)
    public final void setDentryId(UUID dentryId) {
        mDentryId = dentryId;
    }

    @JsonProperty(KEY_SERVICE_ID)
    public final UUID getServiceId() {
        return mServiceId;
    }

    @JsonProperty(KEY_SERVICE_ID)
    public final void setServiceId(UUID serviceId) {
        mServiceId = serviceId;
    }

    @JsonProperty(KEY_PARENT_ID)
    public final UUID getParentId() {
        return mParentId;
    }

    @JsonProperty(KEY_PARENT_ID)
    public final void setParentId(UUID parentId) {
        mParentId = parentId;
    }

    @JsonProperty(KEY_PATH)
    public final String getPath() {
        return mPath;
    }

    @JsonProperty(KEY_PATH)
    public final void setPath(String path) {
        mPath = path;
    }

    @JsonProperty(KEY_TYPE)
    public final int getType() {
        return mType;
    }

    @JsonProperty(KEY_TYPE)
    public final void setType(int type) {
        mType = type;
    }

    @JsonProperty(KEY_NAME)
    public final String getName() {
        return mName;
    }

    @JsonProperty(KEY_NAME)
    public final void setName(String name) {
        mName = name;
    }

    @JsonProperty(KEY_OTHER_NAME)
    public final String getOtherName() {
        return mOtherName;
    }

    @JsonProperty(KEY_OTHER_NAME)
    public final void setOtherName(String otherName) {
        mOtherName = otherName;
    }

    @JsonProperty(KEY_INFO)
    public final Map getInfo() {
        return mInfo;
    }

    @JsonProperty(KEY_INFO)
    public final void setInfo(Map info) {
        mInfo = info;
    }

    @JsonProperty(KEY_SCOPE)
    public final int getScope() {
        return mScope;
    }

    @JsonProperty(KEY_SCOPE)
    public final void setScope(int scope) {
        mScope = scope;
    }

    @JsonProperty(KEY_UID)
    public final Long getUid() {
        return mUid;
    }

    @JsonProperty(KEY_UID)
    public final void setUid(Long uid) {
        mUid = uid;
    }

    @JsonProperty(KEY_HITS)
    public final int getHits() {
        return mHits;
    }

    @JsonProperty(KEY_HITS)
    public final void setHits(int hits) {
        mHits = hits;
    }

    @JsonProperty(KEY_CREATE_AT)
    public final Long getCreateAt() {
        return mCreateAt;
    }

    @JsonProperty(KEY_CREATE_AT)
    public final void setCreateAt(Long createAt) {
        mCreateAt = createAt;
    }

    @JsonProperty(KEY_UPDATE_AT)
    public final Long getUpdateAt() {
        return mUpdateAt;
    }

    @JsonProperty(KEY_UPDATE_AT)
    public final void setUpdateAt(Long updateAt) {
        mUpdateAt = updateAt;
    }

    @JsonProperty(KEY_EXPIRE_AT)
    public final Long getExpireAt() {
        return mExpireAt;
    }

    @JsonProperty(KEY_EXPIRE_AT)
    public final void setExpireAt(Long expireAt) {
        mExpireAt = expireAt;
    }

    @JsonProperty(KEY_FLAG)
    public final int getFlag() {
        return mFlag;
    }

    @JsonProperty(KEY_FLAG)
    public final void setFlag(int flag) {
        mFlag = flag;
    }

    @JsonProperty(KEY_INODE)
    public final INode getINode() {
        return mINode;
    }

    @JsonProperty(KEY_INODE)
    public final void setINode(INode iNode) {
        mINode = iNode;
    }

    @JsonProperty(KEY_INODE_ID)
    public final UUID getINodeId() {
        return mINodeId;
    }

    @JsonProperty(KEY_INODE_ID)
    public final void setINodeId(UUID iNodeId) {
        mINodeId = iNodeId;
    }


	@JsonProperty(KEY_VALID)
	public int getValid() {
		return valid;
	}

	@JsonProperty(KEY_VALID)
	public void setValid(int valid) {
		this.valid = valid;
	}


    /**
     * Quotes the ids, path, names and the three timestamps, and prints a null as the text null;
     * for example, an unset name gives mName='null'. valid and mINodeId are not included.
     */
    @Override
    public final String toString() {
        return "Dentry{" +
                "mDentryId='" + mDentryId + '\'' +
                ", mServiceId='" + mServiceId + '\'' +
                ", mParentId='" + mParentId + '\'' +
                ", mPath='" + mPath + '\'' +
                ", mType=" + mType  +
                ", mName='" + mName + '\'' +
                ", mOtherName='" + mOtherName + '\'' +
                ", mInfo=" + mInfo +
                ", mScope=" + mScope +
                ", mUid=" + mUid +
                ", mHits=" + mHits +
                ", mCreateAt='" + mCreateAt + '\'' +
                ", mUpdateAt='" + mUpdateAt + '\'' +
                ", mExpireAt='" + mExpireAt + '\'' +
                ", mFlag=" + mFlag +
                ", mINode=" + mINode +
                '}';
    }

    /**
     * Fluent builder for Dentry whose defaults mark unset numbers: type, scope and hits start at
     * -1 and flag at -999. For example, new DentryBuilder().setName("a").build() gives name a,
     * type -1, scope -1, hits -1, flag -999, valid 0 and null ids and timestamps.
     */
    public static final class DentryBuilder {
        @JsonProperty(KEY_DENTRY_ID)
        private UUID mDentryId;
        @JsonProperty(KEY_SERVICE_ID)
        private UUID mServiceId;
        @JsonProperty(KEY_PARENT_ID)
        private UUID mParentId;
        @JsonProperty(KEY_PATH)
        private String mPath;
        @JsonProperty(KEY_TYPE)
        private int mType = -1;
        @JsonProperty(KEY_NAME)
        private String mName;
        @JsonProperty(KEY_OTHER_NAME)
        private String mOtherName;
        @JsonProperty(KEY_INFO)
        private Map mInfo;
        @JsonProperty(KEY_SCOPE)
        private int mScope = -1;
        @JsonProperty(KEY_UID)
        private Long mUid;
        @JsonProperty(KEY_HITS)
        private int mHits = -1;
        @JsonProperty(KEY_CREATE_AT)
        private Long mCreateAt;
        @JsonProperty(KEY_UPDATE_AT)
        private Long mUpdateAt;
        @JsonProperty(KEY_EXPIRE_AT)
        private Long mExpireAt;
        @JsonProperty(KEY_FLAG)
        private int mFlag = DEFAULT_VALUE_FLAG;
        @JsonProperty(KEY_INODE)
        private INode mINode;
        @JsonProperty(KEY_INODE_ID)
        private UUID mINodeId;

        public DentryBuilder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Each setter overwrites the earlier value and returns this, so calls chain and the last
         * call for a field wins.
         */
        @JsonProperty(KEY_DENTRY_ID)
        public DentryBuilder setDentryId(UUID dentryId) {
            mDentryId = dentryId;
            return this;
        }

        @JsonProperty(KEY_SERVICE_ID)
        public DentryBuilder setServiceId(UUID serviceId) {
            mServiceId = serviceId;
            return this;
        }

        @JsonProperty(KEY_PARENT_ID)
        public DentryBuilder setParentId(UUID parentId) {
            mParentId = parentId;
            return this;
        }

        @JsonProperty(KEY_PATH)
        public DentryBuilder setPath(String path) {
            mPath = path;
            return this;
        }

        @JsonProperty(KEY_TYPE)
        public DentryBuilder setType(int type) {
            mType = type;
            return this;
        }

        @JsonProperty(KEY_NAME)
        public DentryBuilder setName(String name) {
            mName = name;
            return this;
        }

        @JsonProperty(KEY_OTHER_NAME)
        public DentryBuilder setOtherName(String otherName) {
            mOtherName = otherName;
            return this;
        }

        @JsonProperty(KEY_INFO)
        public DentryBuilder setInfo(Map info) {
            mInfo = info;
            return this;
        }

        @JsonProperty(KEY_SCOPE)
        public DentryBuilder setScope(int scope) {
            mScope = scope;
            return this;
        }

        @JsonProperty(KEY_UID)
        public DentryBuilder setUid(Long uid) {
            mUid = uid;
            return this;
        }

        @JsonProperty(KEY_HITS)
        public DentryBuilder setHits(int hits) {
            mHits = hits;
            return this;
        }

        @JsonProperty(KEY_CREATE_AT)
        public DentryBuilder setCreateAt(Long createAt) {
            mCreateAt = createAt;
            return this;
        }

        @JsonProperty(KEY_UPDATE_AT)
        public DentryBuilder setUpdateAt(Long updateAt) {
            mUpdateAt = updateAt;
            return this;
        }

        @JsonProperty(KEY_EXPIRE_AT)
        public DentryBuilder setExpireAt(Long expireAt) {
            mExpireAt = expireAt;
            return this;
        }

        @JsonProperty(KEY_FLAG)
        public DentryBuilder setFlag(int flag) {
            mFlag = flag;
            return this;
        }

        @JsonProperty(KEY_INODE)
        public DentryBuilder setINode(INode iNode) {
            mINode = iNode;
            return this;
        }

        @JsonProperty(KEY_INODE_ID)
        public DentryBuilder setINodeId(UUID iNodeId) {
            mINodeId = iNodeId;
            return this;
        }

        /**
         * Creates a fresh Dentry from the current builder state on each call, so one builder can
         * produce several instances. Those instances share the same info Map and INode objects if
         * these were set.
         */
        public Dentry build() {
            return new Dentry(this);
        }
    }
}
