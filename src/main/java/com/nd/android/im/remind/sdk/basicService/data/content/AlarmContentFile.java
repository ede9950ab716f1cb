package com.nd.android.im.remind.sdk.basicService.data.content;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.enumConst.RemindContentMime;
import com.nd.sdp.imapp.fix.Hack;

/** 
 * @brief 文件提醒消息类型
 *
 */
public class AlarmContentFile extends AlarmContentBaseFile {
	/**
	 * JSON key "name". A missing key leaves the name null when the object is built through the
	 * creator.
	 */
	@JsonProperty("name")
	protected String mName = ""; // 文件名称

	/**
	 * @brief 设置文件名
	 * @param pName 文件名
	 */
	public void setName(String pName) {
		this.mName = pName;
	}

	/**
	 * @brief 默认构造
	 */
	public AlarmContentFile(){
		// This constructor always sets the file mime. The JSON creator instead uses the payload's
		// "mime" value.
		mMime = RemindContentMime.FILE.getValue();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * @brief 构造
     * @param pMime 内容类型
     * @param pMD5 文件md5
     * @param pSrc 上传后的索引
     * @param pFileSize 文件大小
     * @param pName 文件名
     */
    @JsonCreator
    public AlarmContentFile(@JsonProperty("mime")String pMime, @JsonProperty("md5")String pMD5, @JsonProperty("src")String pSrc, @JsonProperty("size")long pFileSize, @JsonProperty("name")String pName){
        // Field order follows the annotations, not the parameter order. A missing "size" key
        // deserializes as 0.
        super(pMime, pMD5, pSrc, pFileSize);
        mName = pName;
    }
	
	/**
	 * @brief 获取文件名称
	 * @return 文件名称
	 */
	@JsonIgnore
	public String getName() {
		return mName;
	}
}
