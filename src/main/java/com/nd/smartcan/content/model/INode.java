package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;
import java.util.UUID;

/**
 * 文件节点类
 */
public class INode {

    /**
     * Deserialization expects inode_id to be a valid UUID string.
     */
    @JsonProperty("inode_id")
    private UUID mINodeId;

    @JsonProperty("md5")
    private String mMd5;

    /**
     * A primitive long. A missing "size" reads as 0.
     */
    @JsonProperty("size")
    private long mSize;

    @JsonProperty("mime")
    private String mMIME;

    @JsonProperty("ext")
    private String mExt;

    @JsonProperty("meta")
    private Map<String, Object> mMeta;

    /**
     * A primitive int. A missing "links" reads as 0.
     */
    @JsonProperty("links")
    private int mLinks;

    @JsonProperty("ip")
    private String mIP;

    /**
     * Boxed so that a missing "create_at" stays null, unlike size.
     */
    @JsonProperty("create_at")
    private Long mCreateAt;

    public INode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造函数
     * 
     * @param iNodeId 文件节点id
     * @param md5 文件md5值
     * @param size 文件大小
     * @param mime 文件类型
     * @param ext 文件后缀名
     * @param meta 文件的meta信息
     * @param links 数量
     * @param IP ip地址
     * @param createAt 创建时间
     */
    public INode(UUID iNodeId, String md5, long size, String mime, String ext, Map<String, Object> meta, int links,
            String IP, Long createAt) {
        // Fields are assigned as given. The meta map is shared with the caller, not copied.
        this.mINodeId = iNodeId;
        this.mMd5 = md5;
        this.mSize = size;
        this.mMIME = mime;
        this.mExt = ext;
        this.mMeta = meta;
        this.mLinks = links;
        this.mIP = IP;
        this.mCreateAt = createAt;
    }

    /**
     * 获取文件节点id
     * 
     * @return 文件节点id
     */
    @JsonProperty("inode_id")
    public final UUID getINodeId() {
        return mINodeId;
    }

    /**
     * 设置文件节点id
     * 
     * @param iNodeId 文件节点id
     */
    @JsonProperty("inode_id")
    public final void setINodeId(UUID iNodeId) {
        this.mINodeId = iNodeId;
    }

    /**
     * 获取md5值
     * 
     * @return md5值
     */
    @JsonProperty("md5")
    public final String getMd5() {
        return mMd5;
    }

    /**
     * 设置md5值
     * 
     * @param md5 md5的值
     */
    @JsonProperty("md5")
    public final void setMd5(String md5) {
        this.mMd5 = md5;
    }

    /**
     * 获取文件大小
     * 
     * @return 文件大小
     */
    @JsonProperty("size")
    public final long getSize() {
        return mSize;
    }

    /**
     * 设置文件大小
     * 
     * @param size 文件大小
     */
    @JsonProperty("size")
    public final void setSize(long size) {
        this.mSize = size;
    }

    /**
     * 获取文件类型
     * 
     * @return 文件类型
     */
    @JsonProperty("mime")
    public final String getMIME() {
        return mMIME;
    }

    /**
     * 设置文件类型
     * 
     * @param MIME 文件类型
     */
    @JsonProperty("mime")
    public final void setMIME(String MIME) {
        this.mMIME = MIME;
    }

    /**
     * 获取文件后缀名
     * 
     * @return 文件的后缀名
     */
    @JsonProperty("ext")
    public final String getExt() {
        return mExt;
    }

    /**
     * 设置文件后缀名
     * 
     * @param ext 文件后缀名
     */
    @JsonProperty("ext")
    public final void setExt(String ext) {
        this.mExt = ext;
    }

    /**
     * 获取文件的meta信息
     * 
     * @return 文件meta信息
     */
    @JsonProperty("meta")
    public final Map<String, Object> getMeta() {
        // Returns the shared map, which may be null if the JSON had no "meta".
        return mMeta;
    }

    /**
     * 设置文件的meta信息
     * 
     * @param meta meta信息
     */
    @JsonProperty("meta")
    public final void setMeta(Map<String, Object> meta) {
        this.mMeta = meta;
    }

    /**
     * 获取links值
     * 
     * @return links值
     */
    @JsonProperty("links")
    public final int getLinks() {
        return mLinks;
    }

    /**
     * 设置links值
     * 
     * @param links links值
     */
    @JsonProperty("links")
    public final void setLinks(int links) {
        this.mLinks = links;
    }

    /**
     * 获取ip地址
     * 
     * @return ip地址
     */
    @JsonProperty("ip")
    public final String getIP() {
        return mIP;
    }

    /**
     * 设置ip信息
     * 
     * @param iP ip地址
     */
    @JsonProperty("ip")
    public final void setIP(String iP) {
        this.mIP = iP;
    }

    /**
     * 获取文件节点创建的时间
     * 
     * @return 文件节点创建时间
     */
    @JsonProperty("create_at")
    public final Long getCreateAt() {
        // May be null. Callers must check before unboxing.
        return mCreateAt;
    }

    /**
     * 设置文件节点创建时间
     * 
     * @param createAt 文件节点创建时间
     */
    @JsonProperty("create_at")
    public final void setCreateAt(Long createAt) {
        this.mCreateAt = createAt;
    }
}
