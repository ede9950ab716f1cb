/*
 * Holds a reward notice made of a source url, a text content and a system name. It is built either
 * from a JSON string by parseJsonString or from an Android Parcel through CREATOR. writeToParcel
 * and the private Parcel constructor must stay in step with each other.
 */
package com.nd.pbl.pblcomponent.home.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：Sd首页轮询接口返回奖励实体
 */
public class StarLifeDuplicateRewardInfo implements Parcelable{
	
	/**奖励通知Json对象中标识奖励来源url的键值*/
	@JsonProperty("cmp_url")
	private String mstrCmpUrl = "";
	
	/**奖励通知Json对象中标识奖励标题的键值*/
	@JsonProperty("text")
	private String mstrContent = "";
	
	@JsonProperty("sysName")
	private String mstrSysName = "";
	
	public StarLifeDuplicateRewardInfo() {
	}
	
	/**
	 * Reads the strings in exactly the order writeToParcel writes them, url then content; changing
	 * one side without the other would shift values into the wrong fields.
	 */
	private StarLifeDuplicateRewardInfo(Parcel in) {
		this.mstrCmpUrl = in.readString();
		this.mstrContent = in.readString();
	}
	
	/**
	 * Returns null only for null or empty input; otherwise always returns an object. optString
	 * gives an empty string for missing keys, and only the JSONObject constructor can throw here,
	 * so malformed JSON yields an object whose fields are still empty strings.
	 */
	public static StarLifeDuplicateRewardInfo parseJsonString(String strJson){
		StarLifeDuplicateRewardInfo retInfo = null;
		if(TextUtils.isEmpty(strJson)){
			return retInfo;
		}
		
		retInfo = new StarLifeDuplicateRewardInfo();
		try {
			JSONObject jsonData = new JSONObject(strJson);
			retInfo.setCmpUrl(jsonData.optString("cmp_url"));
			retInfo.setContent(jsonData.optString("text"));
			retInfo.setSysName(jsonData.optString("sysName"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return retInfo;
	}
	
	public String getCmpUrl() {
		return mstrCmpUrl;
	}

	public void setCmpUrl(String strVal) {
		this.mstrCmpUrl = strVal;
	}

	public String getContent() {
		return mstrContent;
	}

	public void setContent(String strVal) {
		this.mstrContent = strVal;
	}

	
	public String getSysName() {
		return mstrSysName;
	}

	
	public void setSysName(String strVal) {
		this.mstrSysName = strVal;
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mstrCmpUrl);
		dest.writeString(mstrContent);
	}
	
	public static final Creator<StarLifeDuplicateRewardInfo> CREATOR = new Creator<StarLifeDuplicateRewardInfo>() {

		@Override
		public StarLifeDuplicateRewardInfo createFromParcel(Parcel in) {
			return new StarLifeDuplicateRewardInfo(in);
		}

		@Override
		public StarLifeDuplicateRewardInfo[] newArray(int size) {
			return new StarLifeDuplicateRewardInfo[size];
		}
	};
	
	/**
	 * Overwrites url and content with fixed sample values, leaving sysName as it was.
	 */
	public void generateDebugInfo(){
		this.mstrCmpUrl = "cmp://com.nd.pbl.pblcomponent/reward";
		this.mstrContent = "您的新手任务已完成，去领取奖励吧您的新手任务已完成，去领取奖励吧！";
	}
}
