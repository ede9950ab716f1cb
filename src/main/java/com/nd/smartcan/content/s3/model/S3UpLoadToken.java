/*
 * Receives a JSON record describing an entry and its upload setup: owner uid, scope, ids of the
 * entry, parent and service, type, flag, hit count, timestamps, names, path, content id, an info
 * map, plus the nested S3INode and S3UpLoadParams objects. Fields are public and annotated
 * directly, so Jackson binds them without accessors and callers read them as plain fields.
 */
package com.nd.smartcan.content.s3.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.UUID;

public class S3UpLoadToken {

	@JsonProperty("uid")
	public Long mUid;

	@JsonProperty("scope")
	public int mScope;

	@JsonProperty("dentry_id")
	public UUID mDentryId;

	@JsonProperty("parent_id")
	public UUID mParentId;

	@JsonProperty("service_id")
	public UUID mServiceId;

	@JsonProperty("type")
	public int mType;

	@JsonProperty("flag")
	public int mFlag;

	@JsonProperty("hits")
	public int mHits;

	/**
	 * The three timestamps are boxed Longs and stay null when their keys are absent; the int
	 * fields default to 0 instead.
	 */
	@JsonProperty("create_at")
	public Long mCreateAt;

	@JsonProperty("update_at")
	public Long mUpdateAt;

	@JsonProperty("expire_at")
	public Long mExpireAt;

	@JsonProperty("name")
	public String mName;

	@JsonProperty("other_name")
	public String mOtherName;

	@JsonProperty("path")
	public String mPath;

	@JsonProperty("inode_id")
	public UUID mINodeId;

	/**
	 * Raw Map, so its keys and values are unchecked.
	 */
	@JsonProperty("info")
	public Map mInfo;

	@JsonProperty("inode")
	public S3INode mINode;

	@JsonProperty("upload_params")
	public S3UpLoadParams mUpLoadParams;

	private static final String KEY_UID = "uid";
	private static final String KEY_SCOPE = "scope";
	private static final String KEY_DENTRY_ID = "dentry_id";
	private static final String KEY_PARENT_ID = "parent_id";
	private static final String KEY_SERVICE_ID = "service_id";
	private static final String KEY_TYPE = "type";
	private static final String KEY_FLAG = "flag";
	private static final String KEY_HITS = "hits";
	private static final String KEY_CREATE_AT = "create_at";
	private static final String KEY_UPDATE_AT = "update_at";
	private static final String KEY_EXPIRE_AT = "expire_at";
	private static final String KEY_NAME = "name";
	private static final String KEY_OTHER_NAME = "other_name";
	private static final String KEY_PATH = "path";
	private static final String KEY_INODE_ID = "inode_id";
	private static final String KEY_INFO = "info";
	private static final String KEY_INODE = "inode";
	private static final String KEY_UPLOAD_PARAMS = "upload_params";

	public S3UpLoadToken() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
