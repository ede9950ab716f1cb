package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.enumConst.RemindContentMime;
import com.nd.sdp.imapp.fix.Hack;

/** 
 * @brief 文本消息提醒类
 *
 */
public class AlarmContentText extends BaseAlarmContent {
	/**
	 * Serialized under "content". This is the only payload field for text, which has no file data.
	 */
	@JsonProperty("content")
	private String mContent = ""; // 文本消息内容

	/**
	 * @brief 默认构造
	 */
	public AlarmContentText(){
		// This constructor always sets the text mime. Deserialized instances keep the mime from
		// the payload instead.
		mMime = RemindContentMime.TEXT.getValue();
	}

    /**
     * @brief 构造
     * @param pMime 内容类型
     * @param pContent 内容
     */
    @JsonCreator
    public AlarmContentText(@JsonProperty("mime")String pMime, @JsonProperty("content")String pContent){
        // A missing "content" key leaves the content null, not "".
        super(pMime);
        mContent = pContent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	/**
	 * @brief 获取提醒内容
	 * @return 提醒内容字符串
	 */
	@JsonIgnore
	public String getContent() {
		return mContent;
	}

	/**
	 * @brief 设置提醒内容
	 * @param pContent 提醒内容字符串
	 */
	@JsonIgnore
	public void setContent(String pContent) {
		this.mContent = pContent;
	}
}
