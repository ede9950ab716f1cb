package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.enumConst.RemindContentMime;
import com.nd.sdp.imapp.fix.Hack;

/** 
 * @brief 视频提醒消息类型
 *
 */
public class AlarmContentVideo extends AlarmContentBaseFile {
	@JsonProperty("width")
	protected int mWidth = 0;	// 宽度
	
	@JsonProperty("height")
	protected int mHeight = 0;	// 高度
	
	/**
	 * JSON key "dura", in seconds, the same key AlarmContentAudio uses for its duration.
	 */
	@JsonProperty("dura")
	protected int mDuration = 0;	// 时长（单位秒）
	
	/**
	 * A nested image object. Because AlarmContentImage belongs to the polymorphic hierarchy, the
	 * preview is written and read with its own "type":"image" property. It stays null when no
	 * cover is present.
	 */
	@JsonProperty("preview")
	protected AlarmContentImage mPreview = null; //预览图

	/**
	 * @brief 获取视频宽度
	 * @return
	 */
	@JsonIgnore
	public int getWidth() {
		return mWidth;
	}

	/**
	 * @brief 获取视频高度
	 * @return
	 */
    @JsonIgnore
	public int getHeight() {
		return mHeight;
	}

	/**
	 * @brief 获取视频时长
	 * @return
	 */
    @JsonIgnore
	public int getDuration() {
		return mDuration;
	}

	/**
	 * @brief 获取视频预览图
	 * @return
	 */
	public AlarmContentImage getPreview() {
		return mPreview;
	}
	
	/**
	 * @brief 设置视频宽度
	 * @param pWidth
	 */
	public void setWidth(int pWidth) {
		this.mWidth = pWidth;
	}

	/**
	 * @brief 设置视频高度
	 * @param pHeight
	 */
	public void setHeight(int pHeight) {
		this.mHeight = pHeight;
	}
	
	/**
	 * @brief 设置视频时长
	 * @param pDuration
	 */
	public void setDuration(int pDuration) {
		this.mDuration = pDuration;
	}

	/**
	 * @brief 设置视频预览图
	 * @param pPreview
	 */
	public void setPreview(AlarmContentImage pPreview) {
		this.mPreview = pPreview;
	}

	/**
	 * @brief 默认构造
	 */
	public AlarmContentVideo(){
		mMime = RemindContentMime.VIDEO.getValue();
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
     * @param pWidth    视频宽
     * @param pHeight   视频高
     * @param pDuration 时长
     * @param pPreview  封面
     */
    @JsonCreator
    public AlarmContentVideo(@JsonProperty("mime")String pMime, @JsonProperty("md5")String pMD5, @JsonProperty("src")String pSrc, @JsonProperty("size")long pFileSize, 
    		@JsonProperty("width")int pWidth, @JsonProperty("height")int pHeight, @JsonProperty("dura")int pDuration, @JsonProperty("preview")AlarmContentImage pPreview){
        // When "preview" is missing, the preview stays null. Integer keys that are missing become
        // 0.
        super(pMime, pMD5, pSrc, pFileSize);
        mWidth = pWidth;
        mHeight = pHeight;
        mDuration = pDuration;
        mPreview = pPreview;
    }
}
