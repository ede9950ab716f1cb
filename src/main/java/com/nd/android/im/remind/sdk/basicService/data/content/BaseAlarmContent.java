/*
 * Abstract root of reminder message content, read and written by Jackson: the JSON "type" property
 * picks the concrete subclass, and every subclass shares the "mime" field held here, while
 * accessors are hidden so only fields map.
 */
package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/** 
 * @brief 提醒消息内容抽象类
 *
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include=JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
    // Each name must match the incoming "type" value; a new content class needs an entry here
    // before it can be deserialized.
    @JsonSubTypes.Type(name = "text", value = AlarmContentText.class),
    @JsonSubTypes.Type(name = "image", value = AlarmContentImage.class),
    @JsonSubTypes.Type(name = "audio", value = AlarmContentAudio.class),
    @JsonSubTypes.Type(name = "video", value = AlarmContentVideo.class),
    @JsonSubTypes.Type(name = "file", value = AlarmContentFile.class)
})
public abstract class BaseAlarmContent implements Serializable{
	// Subclass default constructors replace this empty default with their own content type value.
	@JsonProperty("mime")
	protected String mMime = ""; // 提醒消息内容类别
	
	/** 
	 * @brief 默认构造
	 */
	public BaseAlarmContent(){
		
	}

    /**
     * @brief 构造
     * @param pMime 内容类型
     */
    public BaseAlarmContent(String pMime){
        mMime = pMime;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	/**
	 * @brief 获取内容类型
	 * @return 内容类型
	 */
	@JsonIgnore
	public String getMime() {
		return mMime;
	}

	/**
	 * @brief 设置提醒内容类别
	 * @param pMime 内容类型
	 */
	@JsonIgnore
	public void setMime(String pMime) {
		this.mMime = pMime;
	}
}
