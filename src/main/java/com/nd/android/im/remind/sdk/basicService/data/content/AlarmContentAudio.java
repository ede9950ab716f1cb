package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.enumConst.RemindContentMime;
import com.nd.sdp.imapp.fix.Hack;

/** 
 * @brief 音频提醒消息内容
 *
 */
public class AlarmContentAudio extends AlarmContentBaseFile {
	/**
	 * Serialized under the key "dura". The value is in seconds, and 0 means no duration has been
	 * set.
	 */
	@JsonProperty("dura")
	protected int mDuration = 0;	// 长度（单位秒）
	
	/**
	 * @brief 默认构造
	 */
	public AlarmContentAudio(){
		// Content built with this constructor always reports the audio mime. JSON input goes
		// through the other constructor instead, which keeps whatever "mime" the payload carries.
		mMime = RemindContentMime.AUDIO.getValue();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * @brief 构造
     * @param pMime 内容类型
     * @param pMd5 md5值
     * @param pSrc 上传后的索引标志
     * @param pDura 时长
     * @param pFileSize 文件大小
     */
    @JsonCreator
    public AlarmContentAudio(@JsonProperty("mime")String pMime, @JsonProperty("md5")String pMd5, @JsonProperty("src")String pSrc, @JsonProperty("dura")int pDura, 
    						 @JsonProperty("size")long pFileSize){
        // The JSON keys are bound to parameters here, so Jackson builds the object through this
        // constructor. If "dura" is absent from the payload, it arrives as 0.
        super(pMime, pMd5, pSrc, pFileSize);
        mDuration = pDura;
    }
	
	/**
	 * @brief 获取长度（单位秒）
	 * @return 音频时长
	 */
	@JsonIgnore
	public int getDuration() {
		return mDuration;
	}	

	/**
	 * @brief 设置时长
	 * @param pDuration 时长
	 */
	@JsonIgnore
	public void setDuration(int pDuration) {
		this.mDuration = pDuration;
	}

}
