/*
 * Jackson bean holding content metadata: a UUID id, md5, size, mime, ext, a free-form meta map, a
 * link count, an ip and a creation time. Each field and its accessor pair carry the same JSON
 * name, so each key binds to a single property. The no-argument constructor lets Jackson create an
 * empty instance and fill it through the setters. The nine-argument constructor assigns every
 * field at once.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.UUID;

public class INode {
    /**
     * Jackson reads a UUID from its standard hyphenated text form; any other string makes
     * deserialization of the whole object fail.
     */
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
    @JsonProperty("meta")
    private Map<String, Object> mMeta;
    @JsonProperty("links")
    private int mLinks;
    @JsonProperty("ip")
    private String mIP;
    /**
     * Boxed, so a missing create_at stays null, while the primitive mSize and mLinks fall back to
     * 0.
     */
    @JsonProperty("create_at")
    private Long mCreateAt;

    public INode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores each argument as given; the meta map is not copied, so later changes by the caller
     * show through getMeta.
     */
    public INode(UUID iNodeId, String md5, long size, String MIME, String ext, Map<String, Object> meta, int links,
            String ip, Long createAt) {
        mINodeId = iNodeId;
        mMd5 = md5;
        mSize = size;
        mMIME = MIME;
        mExt = ext;
        mMeta = meta;
        mLinks = links;
        mIP = ip;
        mCreateAt = createAt;
    }

    @JsonProperty("inode_id")
    public final UUID getINodeId() {
        return mINodeId;
    }

    @JsonProperty("inode_id")
    public final void setINodeId(UUID iNodeId) {
        mINodeId = iNodeId;
    }

    @JsonProperty("md5")
    public final String getMd5() {
        return mMd5;
    }

    @JsonProperty("md5")
    public final void setMd5(String md5) {
        mMd5 = md5;
    }

    @JsonProperty("size")
    public final long getSize() {
        return mSize;
    }

    @JsonProperty("size")
    public final void setSize(long size) {
        mSize = size;
    }

    @JsonProperty("mime")
    public final String getMIME() {
        return mMIME;
    }

    @JsonProperty("mime")
    public final void setMIME(String MIME) {
        mMIME = MIME;
    }

    @JsonProperty("ext")
    public final String getExt() {
        return mExt;
    }

    @JsonProperty("ext")
    public final void setExt(String ext) {
        mExt = ext;
    }

    @JsonProperty("meta")
    public final Map<String, Object> getMeta() {
        return mMeta;
    }

    @JsonProperty("meta")
    public final void setMeta(Map<String, Object> meta) {
        mMeta = meta;
    }

    @JsonProperty("links")
    public final int getLinks() {
        return mLinks;
    }

    @JsonProperty("links")
    public final void setLinks(int links) {
        mLinks = links;
    }

    @JsonProperty("ip")
    public final String getIP() {
        return mIP;
    }

    @JsonProperty("ip")
    public final void setIP(String IP) {
        mIP = IP;
    }

    @JsonProperty("create_at")
    public final Long getCreateAt() {
        return mCreateAt;
    }

    @JsonProperty("create_at")
    public final void setCreateAt(Long createAt) {
        mCreateAt = createAt;
    }
}
