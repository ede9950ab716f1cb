package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.enumConst.RemindContentMime;
import com.nd.sdp.imapp.fix.Hack;

/** 
 * @brief 图片提醒消息类型
 *
 */
public class AlarmContentImage extends AlarmContentBaseFile {
	/**
	 * JSON key "width". Width and height default to 0 when unknown or absent from the payload.
	 */
	@JsonProperty("width")
	protected int mWidth = 0;	// 宽度
	
	@JsonProperty("height")
	protected int mHeight = 0;	// 高度
	
	/**
	 * JSON key "alt". It defaults to "", but the creator stores null when the key is missing.
	 */
	@JsonProperty("alt")
	protected String mAlt = "";	// alt描述
	
	/**
	 * @brief 默认构造
	 */
	public AlarmContentImage(){
		mMime = RemindContentMime.IMAGE.getValue();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * @brief 构造
     * @param pMime 内容类型
     * @param pMD5 文件md5
     * @param pSrc 上传后的文件索引
     * @param pFileSize 文件大小
     * @param pWidth 图片宽度
     * @param pHeight 图片高度
     * @param pAlt 图片描述
     */
    @JsonCreator
    public AlarmContentImage(@JsonProperty("mime")String pMime, @JsonProperty("md5")String pMD5, @JsonProperty("src")String pSrc, @JsonProperty("size")long pFileSize, 
    		@JsonProperty("width")int pWidth, @JsonProperty("height")int pHeight, @JsonProperty("alt")String pAlt){
        // The same JSON key names are used when an image is nested as a video preview.
        super(pMime, pMD5, pSrc, pFileSize);
        mWidth = pWidth;
        mHeight = pHeight;
        mAlt = pAlt;
    }
	
	/**
	 * @brief 获取图片宽度
	 * @return
	 */
	@JsonIgnore
	public int getWidth() {
		return mWidth;
	}
	
	/**
	 * @brief 获取图片高度
	 * @return
	 */
	@JsonIgnore
	public int getHeight() {
		return mHeight;
	}
	
	/**
	 * @brief 获取图片alt描述
	 * @return
	 */
	@JsonIgnore
	public String getAlt() {
		return mAlt;
	}
	/**
	 * @brief 设置图片宽度
	 * @param pWidth
	 */
	public void setWidth(int pWidth) {
		this.mWidth = pWidth;
	}
	
	/**
	 * @brief 设置图片高度
	 * @param pHeight
	 */
	public void setHeight(int pHeight) {
		this.mHeight = pHeight;
	}
	
	/**
	 * @brief 设置图片描述
	 * @param pAlt
	 */
	public void setAlt(String pAlt) {
		this.mAlt = pAlt;
	}
}
