package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.UUID;

import org.json.JSONObject;

/**
 * 扩展的上传数据
 */
public class ExtendUploadData {

    @JsonProperty("dentryId")
    private UUID mDentryId;

    @JsonProperty("filePath")
    private String mFilePath;

    @JsonProperty("parentId")
    private UUID mParentId;

    @JsonProperty("infoJson")
    private JSONObject mInfoJson;

    @JsonProperty("otherName")
    private String mOtherName;

    @JsonProperty("metaJson")
    private JSONObject mMetaJson;

    /**
     * Defaults to -1 when "expireDays" is absent or the no-argument constructor is used. This lets
     * callers tell "not set" apart from 0 days.
     */
    @JsonProperty("expireDays")
    private int mExpireDays = -1;

    /**
     * Used by Jackson. The Boolean.FALSE branch never runs.
     */
    public ExtendUploadData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造函数
     * 
     * @param dentryId 文档id
     * @param filePath 文件绝对路径
     * @param parentId 父文档id
     * @param infoJson 上传信息
     * @param otherName 其他名称信息
     * @param expireDays 到期时间
     * @param metaJson meta信息
     */
    public ExtendUploadData(UUID dentryId, String filePath, UUID parentId, JSONObject infoJson, String otherName,
            int expireDays, JSONObject metaJson) {
        // Stores every argument as given. Nothing is checked, and the JSONObject references are
        // shared, not copied.
        this.mDentryId = dentryId;
        this.mFilePath = filePath;
        this.mParentId = parentId;
        this.mInfoJson = infoJson;
        this.mOtherName = otherName;
        this.mExpireDays = expireDays;
        this.mMetaJson = metaJson;
    }

    /**
     * 获取文档id
     * 
     * @return 文档id
     */
    @JsonProperty("dentryId")
    public final UUID getDentryId() {
        return mDentryId;
    }

    /**
     * 设置文档id
     * 
     * @param dentryId 文档id
     */
    @JsonProperty("dentryId")
    public final void setDentryId(UUID dentryId) {
        this.mDentryId = dentryId;
    }

    /**
     * 获取路径
     * 
     * @return 文件绝对路径
     */
    @JsonProperty("filePath")
    public final String getFilePath() {
        return mFilePath;
    }

    /**
     * 设置路径
     * 
     * @param filePath 文件绝对路径
     */
    @JsonProperty("filePath")
    public final void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    /**
     * 获取父文档id
     * 
     * @return dentryId
     */
    @JsonProperty("parentId")
    public final UUID getParentId() {
        return mParentId;
    }

    /**
     * 设置父文档id
     * 
     * @param parentId 父文档id
     */
    @JsonProperty("parentId")
    public final void setParentId(UUID parentId) {
        this.mParentId = parentId;
    }

    /**
     * 获取其他名称
     * 
     * @return 其他名称
     */
    @JsonProperty("otherName")
    public final String getOtherName() {
        return mOtherName;
    }

    /**
     * 设置其他名称
     * 
     * @param otherName 其他名称
     */
    @JsonProperty("otherName")
    public final void setOtherName(String otherName) {
        this.mOtherName = otherName;
    }

    /**
     * 获取文档信息，json格式
     * 
     * @return 文档信息
     */

    @JsonProperty("infoJson")
    public final JSONObject getInfoJson() {
        // Returns the shared JSONObject. Changes made through it change this object.
        return mInfoJson;
    }

    /**
     *设置文档信息
     * 
     * @param infoJson 文档信息
     */
    @JsonProperty("infoJson")
    public final void setInfoJson(JSONObject infoJson) {
        this.mInfoJson = infoJson;
    }

    /**
     * 获取到期时间
     * 
     * @return 到期时间
     */
    @JsonProperty("expireDays")
    public final int getExpireDays() {
        return mExpireDays;
    }

    /**
     * 设置到期时间
     * 
     * @param expireDays 到期时间
     */
    @JsonProperty("expireDays")
    public final void setExpireDays(int expireDays) {
        this.mExpireDays = expireDays;
    }

    /**
     * 获取meta信息
     * 
     * @return 文件的meta信息
     */
    @JsonProperty("metaJson")
    public JSONObject getMetaJson() {
        return mMetaJson;
    }

    /**
     * 设置meta信息
     * 
     * @param metaJson 文档的meta信息
     */
    @JsonProperty("metaJson")
    public void setMetaJson(JSONObject metaJson) {
        mMetaJson = metaJson;
    }
}
