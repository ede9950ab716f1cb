package com.nd.android.im.remind.sdk.basicService.data.content;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/** 
 * @brief 提醒消息内容抽象类，用于处理带附件的提醒
 *
 */
public abstract class AlarmContentBaseFile extends BaseAlarmContent {
	@JsonProperty("src")
	protected String mSrcDentryID = "";	// dentry索引
	
	/**
	 * JSON key "size". A missing key deserializes as 0.
	 */
	@JsonProperty("size")
	protected long mFileSize = 0L;	// 文件大小
	
	@JsonProperty("md5")
	protected String mMD5 = "";	// md5标志
	
	/**
	 * @brief 默认构造
	 */
	public AlarmContentBaseFile(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * @brief 构造
     * @param pMime 消息类别
     * @param pMD5	文件md5
     * @param pSrc	上传后的索引
     * @param pFileSize 文件大小
     */
    public AlarmContentBaseFile(String pMime, String pMD5, String pSrc, long pFileSize){
        // The mime is passed up from the payload unchanged, so a missing "mime" key leaves it null
        // rather than "".
        super(pMime);
        this.mSrcDentryID = pSrc;
        this.mFileSize = pFileSize;
        this.mMD5 = pMD5;
    }
	
	/**
	 * @brief 获取文件索引ID
	 * @return dentry索引ID
	 */
	@JsonIgnore
	public String getSrcDentryID() {
		return mSrcDentryID;
	}

	/**
	 * @brief 获取文件大小
	 * @return 文件大小
	 */
	@JsonIgnore
	public long getFileSize() {
		return mFileSize;
	}

	/**
	 * @brief 获取文件的md5值
	 * @return md5
	 */
	@JsonIgnore
	public String getMD5() {
		return mMD5;
	}

	/**
	 * @brief 设置文件索引ID
	 * @param pSrcDentryID ID值
	 */
	@JsonIgnore
	public void setSrcDentryID(String pSrcDentryID) {
		this.mSrcDentryID = pSrcDentryID;
	}

	/**
	 * @brief 设置文件大小
	 * @param pFileSize
	 */
	@JsonIgnore
	public void setFileSize(long pFileSize) {
		this.mFileSize = pFileSize;
	}

	/**
	 * @brief 设置文件md5
	 * @param pMD5 md5
	 */
	@JsonIgnore
	public void setMD5(String pMD5) {
		this.mMD5 = pMD5;
	}
	
	/**
	 * @brief 获取去除头部"dentry://"的dentryid
	 * @return dentryid，索引为空时返回null
	 */
	@JsonIgnore
	public String getTrimDentryID(){
	    // An empty or null src yields null, not "". Callers must check for null before using the
	    // result.
	    String dentryId = null;
		if(TextUtils.isEmpty(getSrcDentryID())){
			dentryId = null;
		}
		else {
			String dentryHead = "dentry://";
			if(getSrcDentryID().contains(dentryHead)){
				dentryId = getSrcDentryID().substring(dentryHead.length(), getSrcDentryID().length());
			}
			else {
				dentryId = getSrcDentryID();
			}
		}
		return dentryId;
	}
}
