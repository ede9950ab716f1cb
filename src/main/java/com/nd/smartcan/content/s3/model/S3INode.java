/*
 * Holds one stored content record as exchanged in JSON: its id, MD5 digest, byte size, MIME type,
 * extension, free-form metadata map, link count, IP string and creation time. Jackson maps each
 * snake_case key to its field, and each accessor pair repeats the same @JsonProperty name, so
 * reading and writing both go through that one key. S3UpLoadToken embeds an instance under its
 * "inode" key.
 */
package com.nd.smartcan.content.s3.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.UUID;

public class S3INode {

	@JsonProperty("inode_id")
	private UUID mINodeId;

	@JsonProperty("md5")
	private String mMd5;

	@JsonProperty("size")
	private long mSize;

	@JsonProperty("mime")
	private String mMIME;

	@JsonProperty("ext")
	private String mExt;

	/**
	 * Values keep whatever types Jackson produces for the nested JSON object, such as maps, lists,
	 * strings, numbers and booleans.
	 */
	@JsonProperty("meta")
	private Map<String, Object> mMeta;

	@JsonProperty("links")
	private int mLinks;

	@JsonProperty("ip")
	private String mIP;

	/**
	 * Boxed Long, so a missing "create_at" stays null, while the primitive size and link count
	 * fall back to 0.
	 */
	@JsonProperty("create_at")
	private Long mCreateAt;

	public S3INode() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Assigns each argument as given; the meta map is stored by reference, so later changes to the
	 * caller's map show through getMeta.
	 */
	public S3INode(UUID iNodeId, String md5, long size, String mIME,
			String ext, Map<String, Object> meta, int links, String iP,
			Long createAt) {
		super();
		mINodeId = iNodeId;
		mMd5 = md5;
		mSize = size;
		mMIME = mIME;
		mExt = ext;
		mMeta = meta;
		mLinks = links;
		mIP = iP;
		mCreateAt = createAt;
	}

	@JsonProperty("inode_id")
	public final UUID getINodeId() {
		return mINodeId;
	}

	@JsonProperty("inode_id")
	public final void setINodeId(UUID iNodeId) {
		this.mINodeId = iNodeId;
	}

	@JsonProperty("md5")
	public final String getMd5() {
		return mMd5;
	}

	@JsonProperty("md5")
	public final void setMd5(String md5) {
		this.mMd5 = md5;
	}

	@JsonProperty("size")
	public final long getSize() {
		return mSize;
	}

	@JsonProperty("size")
	public final void setSize(long size) {
		this.mSize = size;
	}

	@JsonProperty("mime")
	public final String getMIME() {
		return mMIME;
	}

	@JsonProperty("mime")
	public final void setMIME(String mIME) {
		this.mMIME = mIME;
	}

	@JsonProperty("ext")
	public final String getExt() {
		return mExt;
	}

	@JsonProperty("ext")
	public final void setExt(String ext) {
		this.mExt = ext;
	}

	@JsonProperty("meta")
	public final Map<String, Object> getMeta() {
		return mMeta;
	}

	@JsonProperty("meta")
	public final void setMeta(Map<String, Object> meta) {
		this.mMeta = meta;
	}

	@JsonProperty("links")
	public final int getLinks() {
		return mLinks;
	}

	@JsonProperty("links")
	public final void setLinks(int links) {
		this.mLinks = links;
	}

	@JsonProperty("ip")
	public final String getIP() {
		return mIP;
	}

	@JsonProperty("ip")
	public final void setIP(String iP) {
		this.mIP = iP;
	}

	@JsonProperty("create_at")
	public final Long getCreateAt() {
		return mCreateAt;
	}

	@JsonProperty("create_at")
	public final void setCreateAt(Long createAt) {
		this.mCreateAt = createAt;
	}
}
